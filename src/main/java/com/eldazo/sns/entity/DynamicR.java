/*
 * Serializable record of a long member_id, a String dynamic_id and a nickname.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class DynamicR implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public long member_id;
	public String dynamic_id;
	public String nickname;

}
