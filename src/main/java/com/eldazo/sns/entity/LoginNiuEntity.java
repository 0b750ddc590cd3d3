/*
 * Unlike most wrappers here, it carries its payload in a field named result, not data: a member's
 * account details, points, level and a session string.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class LoginNiuEntity extends BaseEntity{
	public Login result;
	public class Login{
		public long member_id;
		public String name;
		public String sex;
		public String email;
		public String uname;
		public int point;
		public int experience;
		public String mobile;
		public String session;
		public float advance;
		public String member_cur;
		public int usage_point;
		public int member_lv;
	}
}
