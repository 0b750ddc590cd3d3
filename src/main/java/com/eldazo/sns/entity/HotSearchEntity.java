/*
 * Carries its HotSearch entries directly in data, as a list that starts empty, with no wrapping
 * object.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class HotSearchEntity extends BaseEntity implements Serializable
{

	private static final long serialVersionUID = 1L;
	public ArrayList<HotSearch> data = new ArrayList<HotSearch>();
}
