/*
 * BaseEntity subclass whose data field carries an AttentionData payload; it has no behavior of its
 * own.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class AttentionEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public AttentionData data;
}
