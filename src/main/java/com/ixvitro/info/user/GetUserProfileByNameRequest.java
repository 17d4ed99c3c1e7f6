/*
 * Request to look up a user profile by user name.
 */
package com.ixvitro.info.user;

public class GetUserProfileByNameRequest {
	String username;

	public GetUserProfileByNameRequest(String username) {
		this.username = username;
	}

}
