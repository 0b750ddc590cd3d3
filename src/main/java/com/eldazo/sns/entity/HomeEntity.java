/*
 * data is a non-static inner Home holding a count and a list of Dynamic posts that starts empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class HomeEntity extends BaseEntity {
	public Home data;
	public class Home{
		public int dynamic_count;
		public ArrayList<Dynamic> dynamic_list = new ArrayList<Dynamic>();

	}
	
}
