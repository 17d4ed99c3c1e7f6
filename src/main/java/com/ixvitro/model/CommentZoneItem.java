/*
 * Pairs a comment's text with a user profile; both are fixed at construction and read back through
 * getters.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;

public class CommentZoneItem {

	private UserProfileEntity profile;
	private String comment;

	public CommentZoneItem(UserProfileEntity profile, String comment) {
		this.profile = profile;
		this.comment = comment;
	}

	public UserProfileEntity getProfile() {
		return profile;
	}

	public String getComment() {
		return comment;
	}
}
