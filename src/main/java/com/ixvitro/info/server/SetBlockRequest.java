/*
 * Request to block or unblock a user id; the no-argument form leaves flag false.
 */
package com.ixvitro.info.server;

public class SetBlockRequest {
	private String userid;
	private boolean flag;//true:block false;un block
	public SetBlockRequest() {
		this.userid="";
	}
	public SetBlockRequest(String userid,boolean flag) {
		this.userid=userid;
		this.flag=flag;
	}
}
