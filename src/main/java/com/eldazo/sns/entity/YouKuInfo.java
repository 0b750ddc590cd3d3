/*
 * Serializable title, url and logo strings with no logic.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class YouKuInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String url;
	public String logo;

}
