/*
 * Serializable wrapper for a PhotoItem list that has no default.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class PhotoItemList implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<PhotoItem> list;

}
