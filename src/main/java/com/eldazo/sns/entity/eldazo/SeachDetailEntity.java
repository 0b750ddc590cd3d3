/*
 * Paged GoodData list under result with the same cPage and tPage Page shape as CatGoodEntity, but
 * as its own inner type.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SeachDetailEntity extends BaseEntity implements Serializable {

	public SeachDetail result;

	public class SeachDetail {

		public Page page;
		public ArrayList<GoodData> data = new ArrayList<GoodData>();

		public class Page {

			public int cPage;
			public int tPage;

		}

	}

}
