/*
 * Serializable record of one dynamic: author, broadcast and bar ids, text, int flags, counts,
 * device, and attached media and comments. The list fields are created empty, so they stay
 * non-null until reassigned, while vote stays null until set.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

    private static final long serialVersionUID = 1L;

    public long dynamic_id;
    public String type;
    public long broadcast_id;
    public String title;
    public String content;
    public int is_hidden;
    public long add_time;
    public String nickname;
    public String avatar;
    public long member_id;
    public int member_type;
    public long bar_id;
    public int is_attention;
    public int praise_count;
    public int comment_count;
    public int is_praise;
    public int is_collect;
    public int is_top;
    public String device;

    public ArrayList<Video> video = new ArrayList<Video>();
    public ArrayList<Picture> picture = new ArrayList<Picture>();
    public ArrayList<Sound> sound = new ArrayList<Sound>();
    public ArrayList<Being> being = new ArrayList<Being>();
    /**
     * forward_comment and the four comment lists below all hold DynamicComment, so one type serves
     * for forwarded, top, hot and bar comments.
     */
    public ArrayList<DynamicComment> forward_comment = new ArrayList<DynamicComment>();
    public ArrayList<ForwardDynamic> forward_dynamic = new ArrayList<ForwardDynamic>();
    public ArrayList<DynamicComment> dynamic_comment_three = new ArrayList<DynamicComment>();
    public ArrayList<DynamicComment> hot_dynamic_comment_list = new ArrayList<DynamicComment>();
    public ArrayList<DynamicComment> bar_comment_list = new ArrayList<DynamicComment>();
    public ArrayList<DynamicComment> hot_bar_comment_list = new ArrayList<DynamicComment>();
    public List<String> praise_member_avatar = new ArrayList<String>();
    public VoteEntity vote;
}
