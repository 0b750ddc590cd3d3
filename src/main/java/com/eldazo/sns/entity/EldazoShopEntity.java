package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class EldazoShopEntity extends BaseEntity {

	/**
	 * The list class name is spelled EldazoShaopList; keep it as written.
	 */
	public EldazoShaopList  data;
	
	public class EldazoShaopList{
		public int count;
		public ArrayList<EldazoShop> list = new ArrayList<EldazoShop>();
	}
}
