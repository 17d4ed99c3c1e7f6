/*
 * Keeps one user profile reference, set by the constructor and swappable later through setProfile,
 * and stores null as given.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;

public class LookZoneItem {

	private UserProfileEntity profile;
	public LookZoneItem(UserProfileEntity mProfile) {
		profile = mProfile;
	}

	public UserProfileEntity getProfile() {
		return profile;
	}

	public void setProfile(UserProfileEntity profile) {
		this.profile = profile;
	}

}
