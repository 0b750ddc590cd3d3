/*
 * Serializable album record: the ids and add_time are longs, while counts and flags such as
 * is_delete are ints.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Album implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public long album_id;
	public String title;
	public int count;
	public String image_url;
	public int is_delete;
	public long member_id;
	public int praise;
	public long add_time;
	/** 1.是，0否 */
	public int is_praise;
}
