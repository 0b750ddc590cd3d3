/*
 * Serializable data model for one tag: text fields such as title, color, size and status flags,
 * plus nested dot, app and dg objects. Every value is kept as a String or object reference exactly
 * as set, so callers must parse number-like or flag-like values such as size, hidden and isPassed
 * themselves. Only getDot substitutes a default for a missing value; every other getter returns
 * null when its field is unset.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 数据模型
 */
public class VideoSDKTagMsg implements Serializable {

    /**
     * Java serialization also writes dot, dot_user, app and dg, so their types must be
     * Serializable as well; changing this value makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    private String cat;
    private String title;
    private String color;

    private String user;
    private String v;

    private String _id;
    private String created;
    private String modified;
    private String hidden;
    private String isPassed;
    private String size;
    /**
     * Null until set; getDot then gives an empty list.
     */
    private List<VideoSDKTagDot> dot;

    private VideoSDKTagDot dot_user;

    private VideoSDKTagApp app;
    private String __v;

    private VideoSDKTagDg dg;

    public VideoSDKTagApp getApp() {
        return app;
    }

    public String getCat() {
        return cat;
    }

    public String getColor() {
        return color;
    }

    public String getCreated() {
        return created;
    }

    public VideoSDKTagDg getDg() {
        return dg;
    }

    /**
     * When dot is null this returns the shared immutable empty list, so callers can iterate
     * without a null check but must not add to the result.
     */
    public List<VideoSDKTagDot> getDot() {
        return dot == null ? Collections.<VideoSDKTagDot>emptyList() : dot;
    }

    public VideoSDKTagDot getDot_user() {
        return dot_user;
    }

    public String getHidden() {
        return hidden;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public String getModified() {
        return modified;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUser() {
        return user;
    }

    public String getV() {
        return v;
    }

    public String get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setApp(VideoSDKTagApp app) {
        this.app = app;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDg(VideoSDKTagDg dg) {
        this.dg = dg;
    }

    /**
     * Passing null restores getDot's empty-list result.
     */
    public void setDot(List<VideoSDKTagDot> dot) {
        this.dot = dot;
    }

    public void setDot_user(VideoSDKTagDot dot_user) {
        this.dot_user = dot_user;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
