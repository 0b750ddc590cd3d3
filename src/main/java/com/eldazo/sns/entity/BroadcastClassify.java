/*
 * Serializable payload pairing a list of category nodes with a list of advert items; both lists
 * start empty.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BroadcastClassify implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<BroadcastClassItem> class_list = new ArrayList<BroadcastClassItem>();
	public List<BroadcastAdvertItem> advert_list = new ArrayList<BroadcastAdvertItem>();
}
