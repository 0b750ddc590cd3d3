/*
 * data is a MyScore list with no default, so it may be null; every MyScore field is a String.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.List;

public class MyScoreEntity extends BaseEntity {
	public List<MyScore> data;
	public class MyScore{
		public String member_id;
		public String score;
		public String avatar;
		public String nickname;
		public String type;
	}
}
