/*
 * Wraps a video list and its count under data, which starts null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public VideoListData data;

	/**
	 * Inner class that references its VideoListEntity, so serializing it also writes that outer
	 * object; videoList starts empty.
	 */
	public class VideoListData implements Serializable {
		private static final long serialVersionUID = 1L;
		public int videoCount;
		public List<Video> videoList = new ArrayList<Video>();
	}
}
