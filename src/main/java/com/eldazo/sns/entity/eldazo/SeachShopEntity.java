/*
 * Paged shop list under result: page holds cPage and tPage, and data holds SeachShops entries with
 * a logo, name and store_id; data starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SeachShopEntity extends BaseEntity implements Serializable {

	public SeachShop result;

	public class SeachShop {

		public Page page;
		public ArrayList<SeachShops> data = new ArrayList<SeachShops>();

		public class Page {

			public int cPage;
			public int tPage;

		}

		public class SeachShops {

			public String logo;
			public String store_name;
			public long store_id;

		}

	}

}
