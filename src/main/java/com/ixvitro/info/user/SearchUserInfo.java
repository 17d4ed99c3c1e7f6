/*
 * Summary of a user found by a search: the user name, an integer user type, the full name and a
 * photo URL.
 */
package com.ixvitro.info.user;

public class SearchUserInfo {
	private String username;
	private int usertype;
	private String fullname;
	private String photourl;


	public SearchUserInfo() {
		this.username = "";
		this.usertype = 0;
		this.fullname = "";
		this.photourl = "";
	}

	/**
	 * Copies the four fields from another instance; a null argument throws NullPointerException.
	 */
	public SearchUserInfo(SearchUserInfo searchUserInfo) {
		this.username = searchUserInfo.username;
		this.usertype = searchUserInfo.usertype;
		this.fullname = searchUserInfo.fullname;
		this.photourl = searchUserInfo.photourl;
	}

	public SearchUserInfo(String username, int usertype, String fullname, String photourl) {
		this.username = username;
		this.fullname = fullname;
		this.usertype = usertype;
		this.photourl = photourl;
	}

}
