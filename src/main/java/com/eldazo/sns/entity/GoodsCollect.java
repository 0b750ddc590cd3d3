/*
 * Serializable record of one collected goods item, with its collectors' avatars and a collect
 * count kept as a String.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCollect implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String anchor_content;
	public long goods_id;
	public String goods_image;
	public String goods_name;
	public String price;
	public String old_price;
	public String add_time;
	public List<Avatar> collect_list;
	public String collect_count;
	public int type;
	public String being_id;
	
	/**
	 * isCheck starts false and holds selection state beside the data; collect_list has no default,
	 * so it may be null.
	 */
	public boolean isCheck = false;
}
