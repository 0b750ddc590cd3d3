/*
 * data holds a count and a list of GoodList items that starts empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class NewSaleEntiy extends BaseEntity {
	public NewSaleList data;
	
	public class NewSaleList{
		public int count;
		public ArrayList<GoodList> list = new ArrayList<GoodList>();
	}
}
