/*
 * data groups search results: Dynamic posts with their count, Broadcast entries, and a nested
 * TalkList of HotSearch items.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class SearchEntity extends BaseEntity {
	public Search data;

	public class Search {
		public int dynamic_count;
		public ArrayList<Dynamic> dynamic_list = new ArrayList<Dynamic>();
		public ArrayList<Broadcast> broadcast_list = new ArrayList<Broadcast>();
		/**
		 * talk_list starts as a new TalkList, so it is non-null by default.
		 */
		public TalkList talk_list = new TalkList();
		
		public class TalkList{
			public int talk_count;
			public ArrayList<HotSearch> talk_list = new ArrayList<HotSearch>();
		}
	}
}
