package com.eldazo.sns.entity;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so one is computed from the class shape.
 */
public class PhotoItem implements Serializable {
	public String path;
	/** -1 is the camera tile. */
	public long id;
	public boolean isCheck;
	/** The picture as a file:// URL. */
	public String show_path;
	public String bucketName;
	public String name;
	public long date_add;
}
