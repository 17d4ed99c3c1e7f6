/*
 * Request for one user profile by user id, which is empty by default.
 */
package com.ixvitro.info.user;

public class GetUserProfileRequest {
	String userid;
	public GetUserProfileRequest() {
		this.userid="";
	}
	public GetUserProfileRequest(String userid) {
		this.userid=userid;
	}
}
