/*
 * Holds a store list and an Anchor owner list under result; both lists start empty while result
 * starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAnchorEntity extends BaseEntity implements Serializable {
	public ShopAnchor result;

	public class ShopAnchor implements Serializable {
		public ArrayList<Shop> storelist = new ArrayList<Shop>();
		public ArrayList<Anchor> ownerlist = new ArrayList<Anchor>();

	}

}
