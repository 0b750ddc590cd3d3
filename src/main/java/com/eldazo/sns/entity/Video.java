/*
 * Serializable record of one video's ids, URLs, title, counts and flags, plus an isCheck boolean.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Video implements Serializable {

    private static final long serialVersionUID = 1L;

    public String real_url;
    public String youku_video_id;
    public long video_id;
    public long member_id;// 发布人id
    public String title;// 视频标题

    /**
     * count is a String while praise is an int, so numeric use of count needs parsing.
     */
    public String count;// 视频描述(播放数)
    public int praise;// 赞
    public int is_delete;

    public String video_url;
    public String image_url;
    public long video_collect_id;
    public long dynamic_id;
    public long add_time;
    public String type;
    public String is_praise;

    /**
     * Starts false on each new Video.
     */
    public boolean isCheck;

}
