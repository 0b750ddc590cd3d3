/*
 * Declares no fields beyond its serial version id, so an instance carries nothing but its type.
 */
package cn.com.oblenex.venvy.domain.tags;

import java.io.Serializable;

/**
 * The app a tag belongs to ("app"); none of its fields is read.
 */
public class VideoSDKTagApp implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
}
