/*
 * Carries a page of fans in data: a count and a Fans list that starts empty rather than null;
 * MyFans is a non-static inner class, so it is tied to an enclosing FansEntity.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FansEntity extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public MyFans data;
	public class MyFans implements Serializable{
		public int count;
		public ArrayList<Fans> list = new ArrayList<Fans>();
	}
}
