/*
 * Reply listing users for a follow query, with a count beside the list of UserProfileEntity
 * objects.
 */
package com.ixvitro.info.follow;

import com.ixvitro.info.UserProfileEntity;

import java.util.ArrayList;

public class GetFollowUserListResponse extends GeneralResponse {

	private int count;
	private ArrayList<UserProfileEntity> list;

	public int getCount() {
		return count;
	}

	public ArrayList<UserProfileEntity> getList() {
		return list;
	}
}
