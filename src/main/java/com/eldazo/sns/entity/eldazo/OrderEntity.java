/*
 * Order confirmation tree under result: an md5_cart_info string, a Delivery, a Detail total and
 * per-store order_items. Each store group holds Slips, each slip lists Shipping options and Item
 * entries, and each Item lists OrderProduct lines. Every list starts empty, while delivery and
 * order_detail start null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderEntity extends BaseEntity implements Serializable {

    public Order result;

    public class Order {

        public String md5_cart_info;
        public Delivery delivery;
        public Detail order_detail;
        public ArrayList<OrderItem> order_items = new ArrayList<OrderEntity.Order.OrderItem>();

        public class OrderItem {

            public long store_id;
            public String store_name;
            public ArrayList<Slips> slips = new ArrayList<OrderEntity.Order.OrderItem.Slips>();

            public class Slips {

                public long slip_id;
                public ArrayList<Shipping> shipping = new ArrayList<OrderEntity.Order.OrderItem.Slips.Shipping>();
                public ArrayList<Item> items = new ArrayList<OrderEntity.Order.OrderItem.Slips.Item>();

                public class Shipping {

                    /**
                     * Each shipping entry carries its own store_id beside the enclosing group's
                     * store_id, and nothing here checks that they match.
                     */
                    public long dt_id;
                    public String dt_name;
                    public float money;
                    public long store_id;
                }

                public class Item {

                    public ArrayList<OrderProduct> product = new ArrayList<OrderEntity.Order.OrderItem.Slips.Item.OrderProduct>();

                    /**
                     * Nested five levels deep, so creating one needs the whole chain of enclosing
                     * instances, e.g. item.new OrderProduct() on an existing Item.
                     */
                    public class OrderProduct {

                        public String obj_ident;
                        public long product_id;
                        public String spec_info;
                        public float buy_price;
                        public int quantity;
                        public String object_type;
                        public float freight;
                        /**
                         * subtotal is a String while buy_price and freight are floats.
                         */
                        public String subtotal;
                        public String image;
                        public String name;
                        public long goods_id;
                        public String store_name;
                    }
                }
            }
        }

        public class Detail {

            public float total_amount;
        }
    }

}
