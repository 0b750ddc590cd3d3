/*
 * Upload response as a BaseEntity subclass; its data list starts empty and each UploadImage in it
 * carries a filename and two path strings.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class UploadImageEntity extends BaseEntity {

	public ArrayList<UploadImage> data = new ArrayList<UploadImageEntity.UploadImage>();

	public class UploadImage {
		public String filename;
		public String full_path;
		public String half_path;

	}
}
