/*
 * Serializable picture record with a main image_url and four numbered image URL Strings; isCheck
 * holds selection state and starts false.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Picture implements Serializable {

	private static final long serialVersionUID = 1L;
	public long picture_id;
	public boolean isCheck;
	public long member_id;
	public long album_id;
	public String image_url;
	public long add_time;
	public long dynamic_id;
	public String image_url1;
	public String image_url2;
	public String image_url3;
	public int praise;
	public String image_url4;
	public int is_delete;
}
