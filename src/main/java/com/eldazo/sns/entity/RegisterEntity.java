/*
 * data carries the new member_id, held as a String.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class RegisterEntity extends BaseEntity {
	public RegisterData data;

	public class RegisterData {
		public String member_id;
	}
}
