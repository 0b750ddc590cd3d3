/*
 * Wraps DeliveryList entries, each a context and time string, under result, which starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryListEntity extends BaseEntity implements Serializable {

	public ArrayList<DeliveryList> result = new ArrayList<DeliveryList>();

	public class DeliveryList implements Serializable {

		public String context;
		public String time;

	}

}
