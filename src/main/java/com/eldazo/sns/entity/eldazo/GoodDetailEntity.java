/*
 * Detail of one goods item under result: scalar price, stock and status fields plus lists of
 * images, products, specs and store info, all starting empty. Product entries list Spec_desc
 * pairs, and Spec entries list Option values; both carry private_spec_value_id fields. Scalars
 * such as price and current_price are kept separately, and nothing here derives one from another.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class GoodDetailEntity extends BaseEntity {

    public GoodDetail result;

    public class GoodDetail {

        public ArrayList<String> images = new ArrayList<String>();
        public float store;
        public float weight;// 重量
        public int sns_fav;// 是否我的收藏
        public int comments_count;
        public ArrayList<Product> product = new ArrayList<Product>();
        public float price;
        public int fav_count;
        public float current_price;
        public long store_id;
        public ArrayList<Spec> spec = new ArrayList<Spec>();
        public String name;
        public String login_status;
        public float mktprice;
        public int buy_m_count;
        public String area_from;
        public String act_type;
        public String freight_bear;
        public String unit;
        public String store_freeze;
        public long goods_id;

        public String gain_score;

        public String store_name;
        public int is_fav;
        public int freez;
        public String dlytype_info;

        /**
         * Each StoreInfo keeps avg_point as a String, while GoodDetail's own avg_point is a float.
         */
        public ArrayList<StoreInfo> store_info = new ArrayList<StoreInfo>();
        public float avg_point;

        public class StoreInfo {

            public String name;
            public String avg_point;

        }

        public class Product {

            public long goods_id;
            public long product_id;
            /**
             * Starts empty; each Spec_desc holds one spec_id with its private_spec_value_id.
             */
            public ArrayList<Spec_desc> spec_desc = new ArrayList<Product.Spec_desc>();

            public class Spec_desc {
                public long spec_id;
                public long private_spec_value_id;
            }
        }

        public class Spec {

            public ArrayList<Option> option = new ArrayList<Option>();
            public long spec_id;
            public String spec_name;

            /**
             * Nested three levels, so an Option can only be created through a Spec, which needs a
             * GoodDetail, which in turn needs a GoodDetailEntity.
             */
            public class Option {

                public long spec_value_id;
                public long private_spec_value_id;
                public String spec_value;
            }
        }
    }

}
