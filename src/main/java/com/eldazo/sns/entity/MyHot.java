/*
 * Account record like MyAttention, adding fans, member_id and is_attention.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class MyHot implements Serializable
{

	private static final long serialVersionUID = 3969497183801346996L;

	public long broadcast_id;
	public String fans_count;
	public int type;
	public String avatar;
	public String nickname;
	/**
	 * Starts at -1, so an unassigned value can be told apart from zero.
	 */
	public int is_attention = -1;
	public String fans;
	public long member_id;
}
