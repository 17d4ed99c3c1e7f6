/*
 * Reply holding a list of user profiles, which getProfiles and setProfiles read and write. The
 * no-argument constructor starts with an empty list, while the other constructor stores the given
 * list reference.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;

import java.util.ArrayList;

public class GetUsersProfileResponse {

	private ArrayList<UserProfileEntity> list;
	public GetUsersProfileResponse() {
		
		list = new ArrayList<UserProfileEntity>();
	}

	public GetUsersProfileResponse(ArrayList<UserProfileEntity> list) {
		this.list = list;
	}
	public ArrayList<UserProfileEntity> getProfiles() {
		return list;
	}
	public void setProfiles(ArrayList<UserProfileEntity> list) {
		this.list = list;
	}
}
