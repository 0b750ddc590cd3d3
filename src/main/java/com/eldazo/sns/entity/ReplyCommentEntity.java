/*
 * data holds a reply count and ReplyComment items in a non-static inner Reply.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class ReplyCommentEntity extends BaseEntity{
	public Reply data;
	
	public class Reply{
		public int reply_comment_count;
		public ArrayList<ReplyComment> reply_comment_list = new ArrayList<ReplyComment>();
	}
}
