/*
 * Request for a notification count, carrying the user name, user type, self flag, base time and
 * direction, all as strings; the no-argument form sets each one to an empty string.
 */
package com.ixvitro.info.server;

public class GetNotificationCountRequest {
		String username;
		String usertype;
		String isself;
		String basetime;
		String direction;
		public  GetNotificationCountRequest() {
			this.username="";
			this.usertype="";
			this.isself="";
			this.basetime="";
			this.direction="";
		}
		public  GetNotificationCountRequest(String username,String usertype,String isself,String basetime,String direction) {
			this.username=username;
			this.usertype=usertype;
			this.isself=isself;
			this.basetime=basetime;
			this.direction=direction;
		}
}
