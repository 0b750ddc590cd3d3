/*
 * Serializable record of one post: its text, counters, the viewer's flags (top, attention,
 * collect, praise), an optional vote, attached media lists, three comment lists and the avatars of
 * members who praised it.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForwardDynamic implements Serializable {

	private static final long serialVersionUID = 1L;

	public long dynamic_id;
	public int is_top;
	public int is_attention;
	public int is_collect;
	public String title;
	public String content;
	public long add_time;
	public String broadcast_id;
	public int is_hidden;
	public int comment_count;
	public String device;
	public int praise_count;
	public String avatar;
	public int member_type;
	public String nickname;
	public long bar_id;
	public String type;
	public int is_praise;

	/**
	 * vote has no initializer, so it stays null unless assigned, while every list field below
	 * starts as an empty list.
	 */
	public VoteEntity vote;

	public ArrayList<Video> video = new ArrayList<Video>();
	public ArrayList<Picture> picture = new ArrayList<Picture>();
	public ArrayList<Sound> sound = new ArrayList<Sound>();
	public ArrayList<Being> being = new ArrayList<Being>();
	/**
	 * These three DynamicComment lists share one element type but are separate lists filled
	 * independently.
	 */
	public ArrayList<DynamicComment> forward_comment = new ArrayList<DynamicComment>();
	public ArrayList<DynamicComment> dynamic_comment_three = new ArrayList<DynamicComment>();
	public ArrayList<DynamicComment> bar_comment_list = new ArrayList<DynamicComment>();

	/**
	 * member_id is a long, while broadcast_id above is kept as a String.
	 */
	public long  member_id;
	public List<String> praise_member_avatar = new ArrayList<String>();
}
