/*
 * Groups entries under result, each with an initial, a user id, name and picture, and a Shop list
 * that starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAnchorNewEntity extends BaseEntity implements Serializable {
	/**
	 * Unlike the inner lists, result has no initializer and starts null.
	 */
	public ArrayList<ShopAnchorNew> result;

	public class ShopAnchorNew {
		public String initial;
		public ArrayList<Shop> store = new ArrayList<Shop>();
		public long user_id;
		public String user_name;
		public String user_pic;
	}

}
