package com.eldazo.sns.entity;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so one is computed from the class shape.
 */
public class PhotoItem implements Serializable {
	public String path;
}
