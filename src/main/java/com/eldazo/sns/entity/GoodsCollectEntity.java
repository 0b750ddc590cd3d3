/*
 * Wraps GoodsCollectData in data, on top of the BaseEntity fields, and is Serializable.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class GoodsCollectEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public GoodsCollectData data;

}
