/*
 * Serializable category node whose children are nodes of the same type, so categories form a tree
 * whose depth the class does not limit.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadcastClassItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String category_id;
	public String name;
	public String parent_id;
	public List<BroadcastClassItem> children = new ArrayList<BroadcastClassItem>();
}
