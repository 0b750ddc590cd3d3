/*
 * Serializable tag point whose time and position stay strings until a caller parses them; only
 * popUpFlag can change after creation, through setIsPopUpFlag.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

/**
 * A point of a tag: the time in ms and the position as fractions of the video's width and height,
 * all as text. popUpFlag marks a tag on screen and is not read from JSON.
 */
public class VideoSDKTagDot implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String time;
    private String x;
    private String y;
    /**
     * Being transient, it is also dropped by Java serialization, so a deserialized dot starts with
     * false.
     */
    private transient boolean popUpFlag;

    public String getTime() {
        return time;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public boolean isPopUpFlag() {
        return popUpFlag;
    }

    public void setIsPopUpFlag(boolean popUpFlag) {
        this.popUpFlag = popUpFlag;
    }
}
