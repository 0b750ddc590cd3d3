/*
 * Serializable album record; count and most ids are Strings, while praise and is_praise are ints.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class MyAlbum implements Serializable
{

	private static final long serialVersionUID = 3969497183801346996L;
	public String album_id;
	public String title;
	public String image_url;
	public String add_time;
	public String type;
	public String count;
	public int praise;
	public String is_delete;
	public String member_id;

	/**
	 * isCheck starts false and holds selection state beside the data.
	 */
	public boolean isCheck = false;
	public int is_praise;
}
