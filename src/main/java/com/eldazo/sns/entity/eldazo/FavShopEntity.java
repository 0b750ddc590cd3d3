/*
 * Wraps a Shop list under result, which starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FavShopEntity extends BaseEntity implements Serializable {

	public ArrayList<Shop> result = new ArrayList<Shop>();
}
