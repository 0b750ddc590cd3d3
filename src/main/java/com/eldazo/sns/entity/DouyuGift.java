/*
 * Serializable holder for one key_name string.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class DouyuGift implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String key_name;
}
