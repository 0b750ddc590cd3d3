/*
 * data holds unread counts for notices and for messages, plus a list of Message records that
 * starts empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class MessageEntity extends BaseEntity {

	public MessageList data;

	public class MessageList {
		public int notice_no_read_number;
		public int message_no_read_number;
		public ArrayList<Message> message_list = new ArrayList<Message>();
	}
}
