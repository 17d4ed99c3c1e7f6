/*
 * Reply to a user search; the matching profiles come with the inherited status.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.follow.GeneralResponse;

import java.util.ArrayList;

public class SearchUserListResponse extends GeneralResponse {

	private ArrayList<UserProfileEntity> list;

	public ArrayList<UserProfileEntity> getList() {
		return list;
	}
}
