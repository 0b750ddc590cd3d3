/*
 * Wraps a single Lottery in data, on top of the BaseEntity fields.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class LotteryEntity extends BaseEntity {
	public Lottery data;
}
