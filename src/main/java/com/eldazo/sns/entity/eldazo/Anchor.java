package com.eldazo.sns.entity.eldazo;

import java.io.Serializable;

/**
 * Anchor sorted by initial, with "#" entries placed after all lettered ones.
 */
public class Anchor implements Serializable, Comparable<Anchor> {

	public long user_id;// 用户id
	public String user_name;// 用户昵称
	public String user_pic;// 头像
	public String initial;

	/**
	 * initial must be non-null on both sides or this throws; if both are "#" they compare as
	 * equal.
	 */
	@Override
	public int compareTo(Anchor another) {
		if (another.initial.equals("#"))
			return initial.equals("#") ? 0 : -1;
		if (initial.equals("#"))
			return 1;
		// Plain String ordering, so case matters: "a" sorts after "Z".
		return initial.compareTo(another.initial);
	}

	public Anchor() {
		super();
	}

	public Anchor(long user_id, String user_name, String user_pic,
			String mInitial) {
		super();
		this.user_id = user_id;
		this.user_name = user_name;
		this.user_pic = user_pic;
		this.initial = mInitial;
	}

}
