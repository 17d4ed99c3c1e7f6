/*
 * Pairs a user id with a boolean flag; the no-arg form gives an empty id and a flag of true.
 */
package com.ixvitro.info.follow;

public class SetFollowingUserRequest {
	String     userid;
	boolean       flag;
	
	public SetFollowingUserRequest()
	{
		userid = "";
		flag   = true;
	}
	
	public SetFollowingUserRequest(String userid, boolean flag)
	{
		this.userid = userid;
		this.flag   = flag;
	}
}
