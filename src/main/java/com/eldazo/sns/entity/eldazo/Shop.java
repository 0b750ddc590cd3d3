/*
 * One store with its ids, images and a goods_list of Good entries, each an id, url and float
 * price; goods_list starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import java.util.ArrayList;

public class Shop {

    public String image;
    public String store_name;
    public long store_id;
    public String store_pic;
    public long user_id;
    public ArrayList<Good> goods_list = new ArrayList<Shop.Good>();

    public class Good {

        public long goods_id;
        public String url;
        public float price;
    }

}
