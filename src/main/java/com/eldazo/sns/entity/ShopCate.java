/*
 * Serializable category record: id, name and number, all kept as Strings.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class ShopCate implements Serializable {

	private static final long serialVersionUID = 1L;
	public String cat_id;
	public String number;
	public String cat_name;
}
