/*
 * Count plus a GoodsCollect list with no default, so possibly null.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCollectData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int count;
	public List<GoodsCollect> list;

}
