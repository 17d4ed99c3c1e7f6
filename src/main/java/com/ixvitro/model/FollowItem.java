/*
 * Holds one user profile in a mutable wrapper. The constructor sets it, setProfile replaces it,
 * and neither checks for null.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;

public class FollowItem {

	private UserProfileEntity profile;
	public FollowItem(UserProfileEntity mProfile) {
		profile = mProfile;
	}

	public UserProfileEntity getProfile() {
		return profile;
	}

	public void setProfile(UserProfileEntity profile) {
		this.profile = profile;
	}

}
