/*
 * Serializable reply record: ids as Strings, text, optional audio with seconds, and both image URL
 * strings and Picture objects.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyComment implements Serializable {

	private static final long serialVersionUID = 1L;
	public String reply_id;
	public String dynamic_comment_id;
	public long add_time;
	public String broadcast_id;
	public String member_id;
	public String content;
	public String bar_id;
	public String bc_id;
	public String dynamic_id;
	public String nickname;
	/**
	 * image_url holds plain strings while picture holds Picture objects; both lists start empty.
	 */
	public List<String> image_url = new ArrayList<String>();
	public String audio_url;
	public int seconds;
	public ArrayList<Picture> picture = new ArrayList<Picture>();
}
