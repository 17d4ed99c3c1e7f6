/*
 * Reply listing thoughts, with a count beside the ThoughtInfo list and the inherited status.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.ThoughtInfo;
import com.ixvitro.info.follow.GeneralResponse;

import java.util.ArrayList;

public class GetThoughtListResponse extends GeneralResponse {

	private int count;
	private ArrayList<ThoughtInfo> list;

	public int getCount() {
		return count;
	}

	public ArrayList<ThoughtInfo> getList() {
		return list;
	}
}
