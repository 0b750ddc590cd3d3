/*
 * Holds a payment_id and a float money amount under result, which starts null.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class OrderPayEntity extends BaseEntity implements Serializable {

    public OrderPay result;

    public class OrderPay {

        public String payment_id;
        public float money;

    }

}
