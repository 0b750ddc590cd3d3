/*
 * BaseEntity subclass whose data groups unread counters: three are longs, and the rest, including
 * message_no_read_number2, are ints.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class DiaogueFragmentEntity extends BaseEntity {
	public Diaogue data;
	public class Diaogue{
		public long message_no_read_number;//动态消息数
		public int message_no_read_number2;
		public long count;//私信未读数
		public long notice_no_read_number;//系统消息数
		public int message_parise_no_read_number;//点赞未读数
		public int message_comment_no_read_number;//评论未读数
		public int message_aita_no_read_number;//@未读数
	}
	
}
