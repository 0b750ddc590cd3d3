/*
 * Wraps an ext_attr list of NameValue pairs under result; the list starts empty while result
 * starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class GoodExtparamsEntity extends BaseEntity {

    public GoodExtparams result;

    public class GoodExtparams {

        public ArrayList<NameValue> ext_attr = new ArrayList<NameValue>();

        public GoodExtparams() {
        }
    }

}
