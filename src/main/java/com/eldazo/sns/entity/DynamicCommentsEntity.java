/*
 * BaseEntity subclass whose data holds a page of comments with count, praise and attention values,
 * plus two hot lists; each list is created empty.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.util.ArrayList;

public class DynamicCommentsEntity extends BaseEntity {
    public DynamicComments data;

    public class DynamicComments {
        public ArrayList<DynamicComment> list = new ArrayList<DynamicComment>();
        public int count;
        public int praise;
        public int is_attention;
        public int comment_praise_count;
        public ArrayList<DynamicComment> hot_comment_list = new ArrayList<DynamicComment>();
        public ArrayList<DynamicComment> hot_bar_list = new ArrayList<DynamicComment>();
    }
}
