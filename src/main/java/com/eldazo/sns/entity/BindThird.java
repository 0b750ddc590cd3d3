/*
 * Plain record of a type string and a nickname, with no Serializable marker.
 */
package com.eldazo.sns.entity;

public class BindThird {

	public String type;
	public String nickname;
}
