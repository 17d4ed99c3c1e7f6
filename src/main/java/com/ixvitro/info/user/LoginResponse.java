/*
 * Reply to a login; the user's profile comes with the inherited status.
 */
package com.ixvitro.info.user;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.follow.GeneralResponse;

public class LoginResponse extends GeneralResponse {

	private UserProfileEntity userprofile;

	public UserProfileEntity getUserprofile() {
		return userprofile;
	}
}
