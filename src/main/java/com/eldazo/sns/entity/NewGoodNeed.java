/*
 * Holds a single GoodList list, newGood, that starts empty; the class is not Serializable.
 */
package com.eldazo.sns.entity;

import java.util.ArrayList;

public class NewGoodNeed {
	public ArrayList<GoodList> newGood = new ArrayList<GoodList>();
}
