/*
 * One followed anchor as a user id, name and picture, with is_care starting true.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class AnchorCare extends BaseEntity implements Serializable {

    public long user_id;// 用户id
    public String user_name;// 用户昵称
    public String user_pic;// 头像
    public boolean is_care = true;

    /**
     * Only constructor, so every AnchorCare needs all three values, and is_care stays true.
     */
    public AnchorCare(long user_id, String user_name, String user_pic) {
        super();
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_pic = user_pic;
    }

}
