/*
 * Groups Being items by date: data holds a count and a list of Beings, and each Beings splits its
 * items into eat, wear and use lists that start empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalBeingEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public PersonalBeing data;

	public class PersonalBeing implements Serializable {
		private static final long serialVersionUID = 1L;

		public int count;
		public ArrayList<Beings> list = new ArrayList<Beings>();

		/**
		 * Beings is Serializable but declares no serialVersionUID, so one is derived from its
		 * shape; being non-static, it is written together with its enclosing PersonalBeing.
		 */
		public class Beings implements Serializable {
			public String date;
			public ArrayList<Being> eat = new ArrayList<Being>();
			// 穿(鞋子+衣服)
			public ArrayList<Being> wear = new ArrayList<Being>();
			// 用(器材)
			public ArrayList<Being> use = new ArrayList<Being>();
		}
	}
}
