/*
 * Serializable talk record: a title and an int number.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Talk implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public int number;

}
