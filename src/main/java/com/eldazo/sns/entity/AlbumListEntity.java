/*
 * BaseEntity subclass whose data holds album and picture counts plus two lists. Both lists are
 * created empty, so they stay non-null until something reassigns them.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumListEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public AlbumList data;
	
	public class AlbumList implements Serializable {
		public int album_count;
		public int picture_count;
		public ArrayList<MyAlbum> album_list = new ArrayList<MyAlbum>();
		public ArrayList<Picture> picture_list = new ArrayList<Picture>();
	}

}
