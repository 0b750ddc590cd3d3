/*
 * Serializable record of one fan: nickname, avatar and an integer score.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Fans implements Serializable{
	private static final long serialVersionUID = 1L;
	public String nickname;
	public String avatar;
	public int score;
}
