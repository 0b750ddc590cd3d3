/*
 * Paged GoodData list: result holds a Page with cPage and tPage plus a data list that starts
 * empty; result and page start null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CatGoodEntity extends BaseEntity implements Serializable {

    public CatGood result;

    public class CatGood {

        public Page page;
        public ArrayList<GoodData> data = new ArrayList<GoodData>();

        public class Page {

            public int cPage;
            public int tPage;
        }
    }
}
