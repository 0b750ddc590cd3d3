/*
 * Serializable holder for a single avatar string.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Avatar implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String avatar;

}
