/*
 * One goods row with price and mktprice as floats, shared by the category, favourite, shop and
 * search list entities.
 */
package com.eldazo.sns.entity.eldazo;

public class GoodData {

    public int bid_count;
    public String area;
    public String freight_bear;
    public long goods_id;
    public int store_id;
    public long create_time;
    public String image;
    public String name;
    public int buy_m_count;
    public String store_name;
    public float price;
    public String image_default_id;
    public float mktprice;
    public String act_type;
    public int promotion_id;// 促销活动

    /**
     * Starts false on each new object and is not set anywhere in this class.
     */
    public boolean isChoose = false;

}
