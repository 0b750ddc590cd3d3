/*
 * Bundles a Vote with VoteItem and UserInfo lists that start empty; vote itself starts null.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public Vote vote;
	public List<VoteItem> item = new ArrayList<VoteItem>();
	public int status;
	public int is_vote;
	/**
	 * Counts here are Strings while status and is_vote are ints.
	 */
	public String vote_number_count;
	public String vote_count;
	public List<VoteItem> my_vote = new ArrayList<VoteItem>();
	public List<UserInfo> vote_number_list = new ArrayList<UserInfo>();

}
