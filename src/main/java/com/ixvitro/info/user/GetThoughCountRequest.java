/*
 * Request for a count of a user's thoughts, with an integer user type and a string time base and
 * direction; the no-argument form uses empty strings and zero.
 */
package com.ixvitro.info.user;

public class GetThoughCountRequest {
		String username;
		int usertype;
		String timebase;
		String direction;
		public  GetThoughCountRequest() {
			this.username="";
			this.usertype=0;
			this.timebase="";
			this.direction="";
		}
		public  GetThoughCountRequest(String username,int usertype,String timebase,String direction) {
			this.username=username;
			this.usertype=usertype;
			this.timebase=timebase;
			this.direction=direction;
		}
}
