/*
 * Response model whose result holds one user's id and nickname together with that user's list of
 * Shop entries in store.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopListEntity extends BaseEntity implements Serializable{
	public ShopList result;
	
	public class ShopList{
		public long user_id;//用户id
		public String user_name;//用户昵称
		public ArrayList<Shop> store = new ArrayList<Shop>();
	}
}
