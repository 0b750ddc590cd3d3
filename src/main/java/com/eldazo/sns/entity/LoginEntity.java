/*
 * Wraps the logged-in UserInfo in data, on top of the BaseEntity fields.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class LoginEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public UserInfo data;

}
