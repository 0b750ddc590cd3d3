/*
 * Pairs one comment with a member's nickname and avatar; both inner classes are non-static, so
 * serializing them also writes the enclosing Lottery.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Lottery implements Serializable {

	private static final long serialVersionUID = 1L;

	public Comment comment;
	public Info member_info;

	public class Comment implements Serializable {
		public String dynamic_comment_id;
		public String content;
		public String add_time;
	}

	public class Info implements Serializable {
		public String nickname;
		public String avatar;
	}

}
