/*
 * BaseEntity subclass whose data field carries a UserInfo payload.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class BroadcastInfoEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public UserInfo data;
}
