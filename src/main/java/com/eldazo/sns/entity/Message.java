/*
 * Serializable message record with old and new content, sender details and two Dynamic references,
 * one named dynamic and one named bar.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Message implements Serializable {

	public static final long serialVersionUID = 1L;

	public long type;
	public String message_type;
	public String time;
	public String project_id;
	public String image_url;
	public String old_content;
	public String new_content;
	public long broadcast_id;
	public String nickname;
	public String avatar;
	public long member_id;

	/**
	 * dynamic and bar have the same Dynamic type and stay null unless assigned.
	 */
	public Dynamic dynamic;
	public Dynamic bar;

	/**
	 * BarEntity is a non-static inner class, so each instance needs an enclosing Message.
	 */
	public class BarEntity implements Serializable {
		private static final long serialVersionUID = 1L;

		public long bar_id;
		public String content;
		public long broadcast_id;
		public long member_id;
	}

}
