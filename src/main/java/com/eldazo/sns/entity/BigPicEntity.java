/*
 * BaseEntity subclass whose data holds one image with praise and comment counts; title starts as
 * an empty string and content as null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class BigPicEntity extends BaseEntity {
	public BigPic data;
	
	public class BigPic{
		public String image_url;
		public int is_praise;
		public int praise_count;
		public int comment_count;
		public String title = "";
		public String content;
	}
}
