/*
 * Public status and count fields for a notification count reply, both zero by default.
 */
package com.ixvitro.info.server;

public class GetNotificationCountResponse {
		public	int status;
		public int count;
		public  GetNotificationCountResponse() {
			status=0;
			count=0;
		}
		public  GetNotificationCountResponse(int status,int count) {
			this.status=status;
			this.count=count;
		}
}
