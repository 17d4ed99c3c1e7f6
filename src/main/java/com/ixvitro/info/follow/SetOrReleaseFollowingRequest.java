/*
 * Same shape as SetFollowingUserRequest: a user id and a boolean flag, defaulting to an empty id
 * and true.
 */
package com.ixvitro.info.follow;

public class SetOrReleaseFollowingRequest {
	String     userid;
	boolean       flag;
	
	public SetOrReleaseFollowingRequest()
	{
		userid = "";
		flag   = true;
	}
	
	public SetOrReleaseFollowingRequest(String userid, boolean flag)
	{
		this.userid = userid;
		this.flag   = flag;
	}
}
