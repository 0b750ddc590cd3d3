/*
 * Serializable comment record with both dynamic_comment_id and bar_comment_id, pictures, an
 * audio_url with its seconds, praise data, and nested reply comments.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicComment implements Serializable {
    private static final long serialVersionUID = 1L;

    public long dynamic_comment_id;
    public String content;
    public long dynamic_id;
    public long add_time;
    public long reply_id;
    public long member_id;
    public String nickname;
    public String avatar;
    public int member_type;
    public ArrayList<Picture> picture = new ArrayList<Picture>();
    public String audio_url;
    public int seconds;
    public int is_delete;
    public int praise_count;
    public int reply_comment_count;
    public String broadcast_id;
    public String bar_id;
    public int is_praise;
    /**
     * Created empty; reply_comment_count is a separate field and is not derived from this list's
     * size.
     */
    public List<ReplyComment> reply_comment_list = new ArrayList<ReplyComment>();
    public String bar_comment_id;
    public String floor;
}
