/*
 * Response model whose result is a list of ShopCats rows, each pairing a store id with one of its
 * custom category ids and names.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCatsEntity extends BaseEntity implements Serializable{
	public ArrayList<ShopCats> result = new ArrayList<ShopCats>();
	
	public class ShopCats{
		public long store_id;//商店id
		public long custom_cat_id;//商店分类id
		public String cat_name;//商店分类名称
	}
}
