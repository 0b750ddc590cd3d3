/*
 * Wraps a MyAlbumList, which holds a count and albums, in data.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class MyAlbumEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 3822648963191972900L;
	public MyAlbumList data;
}
