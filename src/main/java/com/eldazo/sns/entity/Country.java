/*
 * Serializable record of a country name, its area code and its letter, all Strings.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Country implements Serializable {
	private static final long serialVersionUID = 3969497183801346996L;
	public String country;
	public String area_code;
	public String letter;

}
