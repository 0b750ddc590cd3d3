/*
 * Serializable pair of text fields, cat and _id, that shares its serialVersionUID value with
 * VideoSDKTagMsg; unset fields read as null.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

public class VideoSDKTagDg implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String cat;
    private String _id;


    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
