/*
 * BaseEntity subclass whose data is a list of Country records, created empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class CountryEntity extends BaseEntity {
	
	public ArrayList<Country> data = new ArrayList<Country>();
}
