/*
 * Declares no fields, so an instance carries nothing but its type.
 */
package cn.com.oblenex.venvy.domain.dg;

import java.io.Serializable;

/**
 * The author of a tag's content ("user"); none of its fields is read.
 */
public class VideoSDKDgUser implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
}
