/*
 * Request carrying a user profile to update; the no-argument form starts with a new empty profile.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;

public class UpdateUserProfileRequest {
	UserProfileEntity userprofile;
	public UpdateUserProfileRequest() {
		userprofile=new UserProfileEntity();
	}
	public UpdateUserProfileRequest(UserProfileEntity userdata) {
		userprofile=userdata;
	}
}
