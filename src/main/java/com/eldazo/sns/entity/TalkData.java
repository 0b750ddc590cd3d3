/*
 * talk_count is a String; talk_list has no default and may be null.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.List;

public class TalkData implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<Talk> talk_list;
	public String talk_count;
}
