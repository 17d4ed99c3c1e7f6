/*
 * Carries one user id for a follow-list request; the no-arg form sets it to empty.
 */
package com.ixvitro.info.follow;

public class GetFollowUserListRequest {
	String userid;

	public GetFollowUserListRequest()
	{
		userid   = "";
	}
	
	public GetFollowUserListRequest(String userid)
	{
		this.userid   = userid;
	}
}
