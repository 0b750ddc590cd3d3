/*
 * Album count plus album_list, which has no default and may be null.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class MyAlbumList implements Serializable{
	
	private static final long serialVersionUID = 4268702032659233728L;
	public int album_count;
	public List<MyAlbum> album_list;
	
}
