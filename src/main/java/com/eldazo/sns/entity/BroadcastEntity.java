/*
 * Serializable BaseEntity subclass whose data is a list of Broadcast records; the list stays null
 * until assigned.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BroadcastEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Broadcast> data;
}
