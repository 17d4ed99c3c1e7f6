/*
 * Reply holding a status code and one user profile. The no-argument constructor starts with status
 * zero and a new empty profile, so getUserprofile returns a non-null profile unless null is passed
 * to the other constructor or to the setter.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;

public class GetUserProfileResponse {

	private int status;
	private UserProfileEntity userprofile;

	public GetUserProfileResponse() {
		super();
		status = 0;
		userprofile = new UserProfileEntity();
	}
	
	public GetUserProfileResponse(int status, UserProfileEntity profile) {
		super();
		this.status = status;
		this.userprofile = profile;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public UserProfileEntity getUserprofile() {
		return userprofile;
	}

	public void setUserprofile(UserProfileEntity userprofile) {
		this.userprofile = userprofile;
	}

	
}
