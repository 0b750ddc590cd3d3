/*
 * Holds one message record as a mutable Serializable bean: a title, description, category, a
 * favourites count kept as text, an id, the posting user, and lists of pictures and links. Each
 * value is read and written through a plain getter and setter, with no validation and no copying.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.io.Serializable;
import java.util.List;

public class VideoSDKDgMsg implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    private List<VideoSDKDgPic> pic;
    private List<VideoSDKDgLink> link;
    private String desc;
    private String cat;
    private String title;
    private VideoSDKDgUser user;
    private String favNum;
    /**
     * The field is named _id while its accessors are getId and setId, so field-based mappers see
     * the key _id and bean-based tools see the property id.
     */
    private String _id;

    public String getCat() {
        return cat;
    }

    public String getDesc() {
        return desc;
    }

    public String getFavNum() {
        return favNum;
    }

    public String getId() {
        return _id;
    }

    public List<VideoSDKDgLink> getLink() {
        return link;
    }

    public List<VideoSDKDgPic> getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public VideoSDKDgUser getUser() {
        return user;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFavNum(String favNum) {
        this.favNum = favNum;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setLink(List<VideoSDKDgLink> link) {
        this.link = link;
    }

    public void setPic(List<VideoSDKDgPic> pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(VideoSDKDgUser user) {
        this.user = user;
    }
}
