/*
 * A trending user's details, set one by one. Only userid has a getter, so the other fields are
 * written but not read back through this class.
 */
package com.ixvitro.model;

public class TrandUserSetGEt {

	private String userid;
	private String email;
	private String fullname;
	private String photourl;
	private String username;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
