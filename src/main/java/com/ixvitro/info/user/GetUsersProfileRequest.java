/*
 * Request for several profiles by a list of user ids; the no-argument form starts with an empty
 * list.
 */
package com.ixvitro.info.user;

import java.util.ArrayList;

public class GetUsersProfileRequest {
	ArrayList<String> userids;

	public GetUsersProfileRequest() {
		this.userids = new ArrayList<String>();
	}
	
	public GetUsersProfileRequest(ArrayList<String> userids) {
		this.userids = userids;
	}
}
