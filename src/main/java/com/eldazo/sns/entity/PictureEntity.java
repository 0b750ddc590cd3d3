/*
 * Holds pictures, their count and praise values in a Serializable inner PictureData.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * data starts as a new PictureData, so it is non-null by default; this works because the inner
	 * class binds to this instance.
	 */
	public PictureData data = new PictureData();

	public class PictureData implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public List<Picture> picture_list = new ArrayList<Picture>();
		public int picture_count;
		public int is_praise;  //描点性为0表示未点赞，1表示已点赞
		/**
		 * praise is an int kept beside the is_praise flag.
		 */
		public int praise;
	}
}
