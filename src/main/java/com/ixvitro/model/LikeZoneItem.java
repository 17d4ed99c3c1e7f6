/*
 * Wraps a single user profile, given at construction and replaceable through setProfile, without
 * any null check.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;

public class LikeZoneItem {

	private UserProfileEntity profile;
	public LikeZoneItem(UserProfileEntity mProfile) {
		profile = mProfile;
	}

	public UserProfileEntity getProfile() {
		return profile;
	}

	public void setProfile(UserProfileEntity profile) {
		this.profile = profile;
	}

}
