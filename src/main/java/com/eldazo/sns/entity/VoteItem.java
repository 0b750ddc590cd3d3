/*
 * Serializable record of one vote option; number and percent are Strings, so arithmetic needs
 * parsing.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class VoteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String item_id;
	public String number;
	public String item;
	public String dynamic_id;
	public String percent;

}
