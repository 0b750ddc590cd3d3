/*
 * data holds two separate MyHot lists, one for attention and one for hot entries, plus hot_count.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class IxnorelEntity extends BaseEntity {
	public MyIxnorel data;

	public class MyIxnorel {
		public int hot_count;
		public ArrayList<MyHot> my_attention_list = new ArrayList<MyHot>();
		public ArrayList<MyHot> hot_list = new ArrayList<MyHot>();
	}
	
}
