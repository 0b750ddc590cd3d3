/*
 * Serializable payload of Attention entries plus a count kept as a String. Attention is a
 * non-static inner class, so serializing one also writes its enclosing AttentionData.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionData implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<Attention> list = new ArrayList<AttentionData.Attention>();
	public String count;

	public class Attention implements Serializable {
		private static final long serialVersionUID = 1L;

		public String member_id;
		public String broadcast_id;
		public String avatar;
		public String nickname;
		public String type;
		public String demo;
		public int is_attention;
	}
}
