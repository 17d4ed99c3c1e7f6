/*
 * Reply to a lookup by user name that adds a user profile to GeneralResponse; the profile stays
 * null until setUserprofile is called.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.follow.GeneralResponse;

public class GetUserProfileByNameResponse extends GeneralResponse {

	public GetUserProfileByNameResponse() {
		super();
	}

	private UserProfileEntity userprofile;

	public UserProfileEntity getUserprofile() {
		return userprofile;
	}

	public void setUserprofile(UserProfileEntity userprofile) {
		this.userprofile = userprofile;
	}
}
