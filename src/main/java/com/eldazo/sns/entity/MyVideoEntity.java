/*
 * Wraps collected Video entries and their count in a Serializable inner VideoData whose list has
 * no default, so it may be null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 * 
 * 
 */
public class MyVideoEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public VideoData data;

	public class VideoData implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<Video> videoCollect_list;
		public int videoCollect_count;
	}
}
