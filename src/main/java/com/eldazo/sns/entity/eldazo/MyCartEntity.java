/*
 * Shopping cart tree: result holds two totals and Enable groups, each with a store id and name and
 * Item entries whose product lists carry CartProduct lines. Every list starts empty, while result
 * starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class MyCartEntity extends BaseEntity {

    public MyCart result;

    public class MyCart {

        public float promotion_subtotal;
        public ArrayList<Enable> enable_object = new ArrayList<Enable>();
        public float subtotal_prefilter;

        public class Enable {

            public long store_id;
            public ArrayList<Item> items = new ArrayList<Item>();
            public String store_name;

            /**
             * Starts false for each group and is not set anywhere in this class.
             */
            public boolean isEdit = false;

            public class Item {

                public ArrayList<CartProduct> product = new ArrayList<CartProduct>();

                public class CartProduct {

                    public long product_id;
                    public String obj_ident;
                    public String store;
                    public long goods_id;
                    public String spec_info;
                    /**
                     * subtotal is a String while buy_price is a float and quantity an int, so
                     * combining them needs parsing.
                     */
                    public String subtotal;
                    public String image;
                    public String name;
                    public int quantity;
                    public int is_fav;
                    public float buy_price;

                }
            }
        }
    }

}
