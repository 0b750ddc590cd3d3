/*
 * Serializable image record whose start and end times, repeat flag, seconds and close type are all
 * Strings; isShow defaults to false.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class LoadingImage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String start_time;
	public String end_time;
	public String image_url;
	public String is_manyTimes;
	public String seconds;
	public String close_type;
	
	public boolean isShow;
}
