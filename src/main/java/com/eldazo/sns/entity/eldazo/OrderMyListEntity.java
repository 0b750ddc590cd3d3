/*
 * Paged order list under result: pager holds current and total, and data holds MyOrder entries,
 * each with store info, a status and order_objects. Each OrderObjects entry holds OrderItem lines
 * that point to one Product. All lists start empty, and pager starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderMyListEntity extends BaseEntity implements Serializable {

    public OrderMyResult result;

    public class OrderMyResult {

        public ArrayList<MyOrder> data = new ArrayList<OrderMyListEntity.OrderMyResult.MyOrder>();
        public Page pager;

        public class Page {

            public int current;
            public int total;
        }

        public class MyOrder {

            public long order_id;
            public float total_amount;
            public String store_name;
            public long store_id;
            /**
             * order_status is a String here, unlike the int statuses in OrderDetailEntity.
             */
            public String order_status;
            public ArrayList<OrderObjects> order_objects = new ArrayList<OrderMyListEntity.OrderMyResult.MyOrder.OrderObjects>();

            public class OrderObjects {

                public ArrayList<OrderItem> order_items = new ArrayList<OrderMyListEntity.OrderMyResult.MyOrder.OrderObjects.OrderItem>();

                /**
                 * Same shape as OrderDetailEntity's OrderItem but a separate type, so values must
                 * be copied field by field between them.
                 */
                public class OrderItem {

                    public Product products;
                    public float price;
                    public float amount;
                    public int quantity;
                    public String name;

                    public class Product {

                        public long product_id;
                        public String image_default_id;
                        public String spec_info;
                        public long goods_id;
                        public String name;
                    }

                }

            }
        }
    }
}
