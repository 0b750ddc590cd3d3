/*
 * Serializable record that links shop, dynamic, category and goods ids with an image and anchor
 * data. It also holds a float price, width and height, goods details, and a list of Collect
 * entries, each a member id and an avatar.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Being implements Serializable {
	private static final long serialVersionUID = 1L;

	public long being_id;
	public long shop_id;
	public long dynamic_id;
	public String image_url;
	public long add_time;
	public long member_id;
	public String anchor;
	public long category_id;
	public float price;
	public float width;
	public float height;
	public String anchor_content;
	public int direction;
	public long goods_id;
	public String goods_type;
	public String goods_name;
	public String goods_image;
	public String old_price;
	public int collect_count;
	/**
	 * Created empty, so it stays non-null until reassigned; collect_count is a separate field and
	 * is not computed from this list.
	 */
	public ArrayList<Collect> collect_list = new ArrayList<Collect>();
	
	public class Collect implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public long member_id;
		public String avatar;
	}
	
}
