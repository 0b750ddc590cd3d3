/*
 * data holds unread counts as longs, a total count as a String, and Notice items in a list that
 * starts empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class NoticeEntity extends BaseEntity {
	public NoticeList data;

	public class NoticeList {
		public long notice_no_read_number;
		public long message_no_read_number;
		public String count;
		public ArrayList<Notice> list = new ArrayList<Notice>();

	}

}
