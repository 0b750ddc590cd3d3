/*
 * Carries a single String in data beside the BaseEntity fields.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class MobileCodeEntity extends BaseEntity {
	public String data;
}
