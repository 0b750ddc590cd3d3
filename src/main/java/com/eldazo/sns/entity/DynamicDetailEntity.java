/*
 * BaseEntity subclass whose data carries a single Dynamic.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

public class DynamicDetailEntity extends BaseEntity {
    public Dynamic data;
}
