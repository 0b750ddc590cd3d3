package com.eldazo.sns.entity;

import java.io.Serializable;

public class Star implements Serializable {

	private static final long serialVersionUID = 3969497183801346996L;

	public long member_id;
	public String avatar;
	public String nickname; // 名称
	public String fans; // 粉丝
	/**
	 * 0, 1 and 2 are the only values the comment defines.
	 */
	public int is_attention; // 0 未关注 1 已关注 2 相互关注
	public int type;
	public String letter; // 搜索字母

	public String class_parent_id; // 行业id
	// 行业
	public String demo; // 行业类别
	// 明星
	public String class_id; // 类别id
}
