/*
 * Groups three lists, collected shops, shop categories and viewed shops, and each starts empty
 * rather than null.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsAllCollect implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<ShopCollect> collect_shop = new ArrayList<ShopCollect>();
	public ArrayList<ShopCate> shop_cate = new ArrayList<ShopCate>();
	public ArrayList<ShopView> view_shop = new ArrayList<ShopView>();
}
