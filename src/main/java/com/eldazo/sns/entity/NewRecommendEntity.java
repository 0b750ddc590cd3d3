/*
 * data nests two non-static inner levels: NewRecommendList holds a count and entries, and each
 * NewRecommend holds a member's post with its Being items.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class NewRecommendEntity extends BaseEntity {

	public NewRecommendList data;

	public class NewRecommendList {
		public int count;
		public ArrayList<NewRecommend> list = new ArrayList<NewRecommend>();

		/**
		 * Creating a NewRecommend needs an enclosing NewRecommendList instance, since the class is
		 * non-static.
		 */
		public class NewRecommend {
			public long d_id; // 牛铺的ID
			public long member_id; // 用户id
			public String nickname; // 用户昵称
			public String avatar;
			public String content; // 推荐项简
			public String add_time;
			public String device;
			public ArrayList<Being> being_list = new ArrayList<Being>();
		}
	}
}
