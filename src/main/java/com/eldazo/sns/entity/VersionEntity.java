/*
 * Wraps a single VersionData under data, which starts null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class VersionEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public VersionData data;
}
