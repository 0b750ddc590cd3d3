/*
 * Carries Shop items from the eldazo subpackage in result, not data, in a list that starts empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.entity.eldazo.Shop;

import java.util.ArrayList;

public class StarShopsEntity extends BaseEntity{
	public StarShops result;
	
	public class StarShops{
		public ArrayList<Shop> store = new ArrayList<Shop>();
	}
}
