/*
 * Three-level region tree: result holds CityInfoFirst nodes, each with CityInfoSecond children,
 * and each child lists MyCityInfo leaves; every list starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AllCityEntity extends BaseEntity implements Serializable {

    public ArrayList<CityInfoFirst> result = new ArrayList<AllCityEntity.CityInfoFirst>();

    public class CityInfoFirst {
        public String region_id;
        public String local_name;

        public ArrayList<CityInfoSecond> items = new ArrayList<CityInfoSecond>();

        /**
         * Nested two deep, so creating one outside the tree needs an enclosing CityInfoFirst, e.g.
         * first.new CityInfoSecond().
         */
        public class CityInfoSecond {
            public String region_id;
            public String local_name;

            public ArrayList<MyCityInfo> items = new ArrayList<MyCityInfo>();

            public CityInfoSecond() {

            }
        }

    }
}
