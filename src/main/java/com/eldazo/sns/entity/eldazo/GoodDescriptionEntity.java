/*
 * Holds a total plus GoodDes entries, each a time, author and comment; total is a separate int,
 * not computed from data.size().
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodDescriptionEntity extends BaseEntity implements Serializable {

	public GoodDescription result;

	public class GoodDescription {

		public int total;
		public ArrayList<GoodDes> data = new ArrayList<GoodDes>();

		public class GoodDes {

			public long time;
			public String author;
			public String comment;

		}

	}

}
