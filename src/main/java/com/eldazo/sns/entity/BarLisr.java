/*
 * Serializable record pairing an int member_id with String broadcast and bar ids.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class BarLisr implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int member_id;
	public String broadcast_id;
	public String bar_id;

}
