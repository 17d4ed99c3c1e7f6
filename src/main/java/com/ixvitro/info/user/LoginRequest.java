/*
 * Login request body with username, user type and password, fixed when constructed.
 */
package com.ixvitro.info.user;

public class LoginRequest {
	String username;
	int usertype;
	String password;

	public LoginRequest(String username, int usertype, String password) {
		this.username = username;
		this.usertype = usertype;
		this.password = password;
	}
}
