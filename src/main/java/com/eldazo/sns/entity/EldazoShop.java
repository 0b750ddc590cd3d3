package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * broadcast_id : 牛铺id admin_id : 管理员id store_id : 店铺id store_name : 店铺名称 avatar : 店铺头像
 * goods_type : 商品类型/new_goods_list:新品 活动单品 特惠单品 热销单品
 * sd_id 牛铺边ID demo : 描述 add_time : 添加时间
 * 
 * 
 */
public class EldazoShop implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * All ids are long here, while GoodList holds store_id and admin_id as Strings.
	 */
	public long broadcast_id;
	public long admin_id;
	public long store_id;
	public String store_name;
	public String avatar;
	public long sd_id;
	public int goods_type;
	public String demo;
	public String device;
	public String add_time;

	public ArrayList<GoodList> goods_list = new ArrayList<GoodList>();
	/**
	 * Both lists start empty.
	 */
	public ArrayList<AdvertList> advert_list = new ArrayList<AdvertList>();
}
