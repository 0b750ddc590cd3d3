/*
 * Holds a total_amount and a list of order strings under result; orders starts empty, result
 * starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCreateEntity extends BaseEntity implements Serializable {

    public OrderCreate result;

    public class OrderCreate {

        public float total_amount;
        public ArrayList<String> orders = new ArrayList<String>();
    }

}
