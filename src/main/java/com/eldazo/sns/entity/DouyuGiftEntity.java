package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper holding a list of gifts.
 */
public class DouyuGiftEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public MyDouyuGift data;
	
	/**
	 * Inner class that is Serializable, like its outer entity.
	 */
	public class MyDouyuGift implements Serializable{
		public ArrayList<DouyuGift> list=new ArrayList<DouyuGift>();
	}

}
