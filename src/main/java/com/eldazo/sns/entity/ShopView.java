/*
 * Serializable record of a viewed shop; avatar, name and both ids are Strings.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class ShopView implements Serializable {

	private static final long serialVersionUID = 1L;
	public String avatar;
	public String store_name;
	public String member_id;
	public String store_id;
}
