/*
 * Serializable member profile held as public fields, read and written directly with no accessors
 * or checks.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * Fixed serialization id; if it changes, previously serialized UserInfo objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4832103123679392231L;
    /**
     * The only field that is not a String; it has no initializer, so it starts null and must be
     * checked before iterating.
     */
    public List<EldazoStore> cms_app_index_store;
    /**
     * Every field from here down is a String, including count-named ones such as fans_count, so
     * numeric use needs a null check and parsing.
     */
    public String b_year;
    public String b_month;
    public String b_day;
    public String member_id;
    public String area;
    public String seller;
    public String nickname;
    public String avatar;
    public String background;
    public String email;
    public String type;
    public String fans;
    public String attention;
    public String disabled;
    public String letter;
    public String state;
    public String point;
    public String advance;
    public String score;
    public String name;
    public String sex;
    public String wedlock;
    public String pw_question;
    public String pw_answer;
    public String order_num;
    public String addr;
    public String zip;
    public String tel;
    public String mobile;
    public String point_history;
    public String point_freeze;
    public String advance_freeze;
    public String experience;
    public String regtime;
    public String reg_ip;
    public String update_time;
    public String login_count;
    public String unreadmsg;
    public String login_name;
    public String role_id;
    public String is_sign;
    public String secretKey;
    public String source;
    public String member_lv_id;
    public String member_refer;
    public String verify_email;
    public String verify_mobile;
    public String remark;
    public String remark_type;
    public String demo;
    public String is_attention;
    public String idcard;
    public String reg_type;
    public String biz_money;
    public String goods_collect_count;
    public String is_goods_collect_import;
    public String fans_count;
    public String attention_count;
    public String comment_count;
    public String picture_count;
    public String video_count;
    public String cur;
    public String dynamic_collect_count;
    public String dynamic_praise_count;
    public String dynamic_count;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing UserInfo, and
     * serializing it writes that UserInfo too.
     */
    public class EldazoStore implements Serializable {

        private static final long serialVersionUID = 1L;
        public long user_id;

    }

}
