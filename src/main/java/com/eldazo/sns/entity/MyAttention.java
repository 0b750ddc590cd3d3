/*
 * Record of a followed account, with fans_count as a String; it shares its serialVersionUID value
 * with MyHot and MyAlbum.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class MyAttention implements Serializable
{

	private static final long serialVersionUID = 3969497183801346996L;

	public long broadcast_id;
	public int type;
	public String avatar;
	public String nickname;
	public String fans_count;
}
