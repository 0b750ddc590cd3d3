/*
 * Serializable notice record; add_time is a long, while the ids and the notice type are Strings.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	public String notice_type;
	public String member_id;
	public String content;
	public long add_time;
	public String id;
	public String notice_config_id;
	public String goto_url;

}
