/*
 * Serializable audio record; ids and add_time are longs, and seconds is an int length.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Sound implements Serializable {

	private static final long serialVersionUID = 1L;
	public long audio_id;
	public long member_id;
	public long dynamic_id;
	public String audio_url;
	public long add_time;
	public int praise;
	public int seconds;
}
