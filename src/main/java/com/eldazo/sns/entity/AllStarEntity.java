/*
 * BaseEntity subclass whose data nests an AllStar holding a class_parent_id and a list of letter
 * groups, each group being a letter with its Star list. Every list is created empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AllStarEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public AllStar data;
	
	public class AllStar implements Serializable{
		private static final long serialVersionUID = 1L;
		public ArrayList<MyBroadcast> broadcast_list=new ArrayList<MyBroadcast>();
		public String class_parent_id;
		
		/**
		 * One letter group and the stars under it.
		 */
		public class MyBroadcast implements Serializable{
			public String letter;
			public ArrayList<Star> list=new ArrayList<Star>();
		}
	}

}
