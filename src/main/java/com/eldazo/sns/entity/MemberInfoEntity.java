/*
 * Carries four per-member counts in result, not data; the inner MemberInfo declares no
 * serialVersionUID, so Java computes one from its shape.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class MemberInfoEntity extends BaseEntity implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public MemberInfo result;
	
	public class MemberInfo implements Serializable{
		public int cart_count;
		public int order_count;
		public int store_fav_count;
		public int goods_fav_count;
		
	}
 
}
