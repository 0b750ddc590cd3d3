/*
 * Pairs a letter with a shop member record; member starts non-null as a new inner Member, which is
 * non-static and so tied to this ShopCollect.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class ShopCollect implements Serializable {

	private static final long serialVersionUID = 1L;
	public Member member = new Member();
	public String letter;

	public class Member implements Serializable {
		public String avatar;
		public String member_id;
		public String store_id;
		public String store_name;
		public String cat_id;
		public String cat_name;
	}
}
