/*
 * Detail of one order under result: ids, statuses and amounts, one Shipping and one Consignee
 * object, and payment and order-object lists that start empty. Each OrderObjects entry holds
 * OrderItem lines, and each line points to one Product with its ids, image and spec_info.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailEntity extends BaseEntity implements Serializable {

    public OrderDetail result;

    public class OrderDetail {

        public long order_id;
        /**
         * shipping and consignee have no initializer and start null, so readers must check them
         * before use.
         */
        public Shipping shipping;
        public int ship_status;
        public float cur_amount;
        public String store_name;
        public Consignee consignee;
        public long delivery_time;
        public int pay_status;
        public ArrayList<OrderObjects> order_objects = new ArrayList<OrderObjects>();
        public ArrayList<Paymentlists> paymentlists = new ArrayList<Paymentlists>();

        public class Paymentlists {
            public String trade_no;
        }

        public class Shipping {
            public String delivery_id;
            public float cost_shipping;
            public String logi_no;
            public String logi_name;
        }

        public class Consignee {

            public String name;
            public String area;
            public String addr;
            public String mobile;
        }

        public class OrderObjects {

            public ArrayList<OrderItem> order_items = new ArrayList<OrderDetail.OrderObjects.OrderItem>();

            /**
             * price, amount and quantity are stored independently; nothing here derives amount
             * from price and quantity.
             */
            public class OrderItem {

                /**
                 * Holds a single Product despite the plural name, and starts null.
                 */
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
