/*
 * Request to report a user, identified by a single user id string.
 */
package com.ixvitro.info.server;

public class UserReportRequest {
	private String userid;
	public UserReportRequest() {
		userid="";
	}
	public UserReportRequest(String userid) {
		this.userid=userid;
	}
}
