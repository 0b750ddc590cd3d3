/*
 * BaseEntity subclass with a lighter inner DynamicComments than DynamicCommentsEntity's: a comment
 * list, a count, and praise as a String.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class DynamicListInfoEntity extends BaseEntity {
    public DynamicComments data;

    public class DynamicComments {
        public ArrayList<DynamicComment> list = new ArrayList<DynamicComment>();
        public String praise;
        public int count;
    }
}
