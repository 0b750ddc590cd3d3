/*
 * Holds a pushSetting record of String fields under data, created at construction so a new
 * entity's data is not null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class pushSettingEntity extends BaseEntity {

	public pushSetting data = new pushSetting();

	public class pushSetting {

		public String id;
		public String member_id;
		public String is_comment;
		public String is_aita;
		public String is_parise;
		public String is_system;
		public String add_time;

	}
}
