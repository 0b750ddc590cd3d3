/*
 * Carries LoadingImage records directly in data, a List that starts as an empty ArrayList, so it
 * is non-null by default.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoadingImageEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<LoadingImage> data = new ArrayList<LoadingImage>();

}
