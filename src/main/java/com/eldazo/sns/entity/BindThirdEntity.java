/*
 * Serializable BaseEntity subclass whose data is a list of BindThird records.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BindThirdEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<BindThird> data;
}
