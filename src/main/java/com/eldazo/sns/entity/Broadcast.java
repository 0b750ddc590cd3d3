/*
 * Serializable record with two long ids and String profile fields; fans and is_attention are kept
 * as Strings, so callers must compare or parse them as text.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Broadcast implements Serializable {
	private static final long serialVersionUID = 1L;

	public long broadcast_id;  	     // 明星ID  
	public long member_id;           //  会员id(m代表会员，b代表明星)
	public String avatar;	         //  明星头像       
	public String nickname;	         //  昵称        
	public String type;	  	     //  种类        
	public String fans;              //  粉丝数     
	public String demo;              //  签名       
	public String letter;	         //  字母分类   
	public String is_attention;	 	 //  是否关注（0=>否 1=>是）
	public boolean isCheck;		// 是否选中
}
