/*
 * Plain search entry in which number is kept as a String, not an int.
 */
package com.eldazo.sns.entity;

public class HotSearch {
	public String search;
	public String number;
	public  String title;
}
