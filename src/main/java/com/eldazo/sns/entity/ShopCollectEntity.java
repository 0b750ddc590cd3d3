/*
 * Wraps a ShopsAllCollect in data, which is null until assigned.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class ShopCollectEntity extends BaseEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ShopsAllCollect data;
}
