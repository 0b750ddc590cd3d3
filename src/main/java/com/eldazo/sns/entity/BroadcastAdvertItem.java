/*
 * Serializable advert entry shaped like AdvertList, but begin_time, end_time and add_time are
 * longs and it has an extra shop_name field.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class BroadcastAdvertItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String object;
	public String image_url;
	public long begin_time;
	public long end_time;
	public String weight;
	public long add_time;
	public String is_open;
	public String jump_type;
	public String object_id;
	public String class_id;
	public String shop_name;
}
