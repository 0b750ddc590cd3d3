/*
 * data holds top and regular Dynamic lists, a count, and a member profile with fans, attention and
 * sign flags.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class StarIxnorelEntity extends BaseEntity {
	public StarIxnorel data;
	
	public class StarIxnorel{
		public ArrayList<Dynamic> top_bar_list = new ArrayList<Dynamic>();
		public ArrayList<Dynamic> bar_list = new ArrayList<Dynamic>();
		public int bar_count;
		public mMember member;
		
		/**
		 * mMember is non-static, so it needs an enclosing StarIxnorel.
		 */
		public class mMember{
			public long member_id;
			public String avatar;
			public String nickname;
			public int fans;
			public int is_attention;
			public int is_sign;
		}
	}
}
