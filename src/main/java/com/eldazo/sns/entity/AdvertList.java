/*
 * Plain Serializable record of an advert entry; every field, including the times, weight and
 * flags, is kept as a String.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class AdvertList implements Serializable {

	public String id;
	public String object;
	public String image_url;
	public String begin_time;
	public String end_time;
	public String weight;
	public String add_time;
	public String is_open;
	public String jump_type;
	public String object_id;
	public String class_id;
}
