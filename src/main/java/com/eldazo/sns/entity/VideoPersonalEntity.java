/*
 * Wraps two Video lists with their counts under data, which starts null.
 */
package com.eldazo.sns.entity;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoPersonalEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public VideoPersonal data;

    public class VideoPersonal {

        public ArrayList<Video> videoCollect_list = new ArrayList<Video>();
        public ArrayList<Video> video_list = new ArrayList<Video>();
        /**
         * The counts are separate ints, and nothing in this class derives them from the list
         * sizes.
         */
        public int videoCollect_count;
        public int video_count;
    }
}
