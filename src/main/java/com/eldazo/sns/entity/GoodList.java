/*
 * Serializable goods entry in which every field is a String, including price and old_price, except
 * goods_id, which is a long.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class GoodList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String shop_dynamic_id;
	public String price;
	public String old_price;
	public String goods_image;
	public String goods_name;
	public String goods_url;
	public String is_delete;
	public String add_time;
	public String admin_id;
	public String store_id;
	public long goods_id;
}
