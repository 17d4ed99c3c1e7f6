/*
 * Holds one user profile, set by the constructor or by setProfile, and returns it unchanged.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;

public class SearchItem {

	private UserProfileEntity profile;
	public SearchItem(UserProfileEntity mProfile) {
		profile = mProfile;
	}

	public void setProfile(UserProfileEntity userprofile){
		profile = userprofile;
	}
	
	public UserProfileEntity getProfile() {
		return profile;
	}

}
