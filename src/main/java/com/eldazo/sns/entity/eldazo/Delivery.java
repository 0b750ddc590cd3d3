package com.eldazo.sns.entity.eldazo;

/**
 * Delivery address attached to an order; all values are strings as sent by the server.
 */
public class Delivery {

	public String ship_name;
	public String ship_area;// 地址id
	public String ship_addr;// 地址
	public String ship_addr_area;// 地址
	public String ship_mobile;// 电话
	public String ship_zip;// 邮编
	public String member_id;// 用户id
	public String area_id;// 行政区域id
	public String addr_id;

}
