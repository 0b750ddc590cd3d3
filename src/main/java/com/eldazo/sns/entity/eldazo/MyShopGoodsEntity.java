/*
 * Paged GoodData list under result, with a Page holding cPage and tPage; data starts empty while
 * result and page start null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class MyShopGoodsEntity extends BaseEntity {

    public MyShop result;

    public class MyShop {

        public Page page;
        public ArrayList<GoodData> data = new ArrayList<GoodData>();

        public class Page {

            public int cPage;
            public int tPage;
        }
    }
}
