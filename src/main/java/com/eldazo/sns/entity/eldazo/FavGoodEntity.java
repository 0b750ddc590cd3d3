/*
 * Wraps a GoodData list under result, which starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FavGoodEntity extends BaseEntity implements Serializable {

	public ArrayList<GoodData> result = new ArrayList<GoodData>();

}
