/*
 * Base of the server reply types; holds the status code that every subclass inherits.
 */
package com.ixvitro.info.follow;

public class GeneralResponse {

	private int status;

	public int getStatus() {
		return status;
	}
}
