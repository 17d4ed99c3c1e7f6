/*
 * Sign-up request body with full name, username, photo url, password, email, user type and gender
 * code. All fields are fixed at construction and have no accessors.
 */
package com.ixvitro.info.user;

public class SignUpRequest {
	String fullname;
	String username;
	String photourl;
	String password;
	String email;
	int usertype;
	int gender;

	public SignUpRequest(String fullname, String username, String photourl, String password, String email, int usertype, int gender) {
		this.fullname = fullname;
		this.username = username;
		this.photourl = photourl;
		this.password = password;
		this.email = email;
		this.usertype = usertype;
		this.gender = gender;
	}
}
