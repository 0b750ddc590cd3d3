/*
 * Wraps one YouKuInfo under data, which starts null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

/**
 * 优酷数据
 */
public class YouKuEntity extends BaseEntity {

	public YouKuInfo data;

}
