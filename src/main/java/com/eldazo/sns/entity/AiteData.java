/*
 * Serializable payload holding a dialog count, kept as a String, and a list of Talk items.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class AiteData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dialog_count;
	public List<Talk> dialog_list;
}
