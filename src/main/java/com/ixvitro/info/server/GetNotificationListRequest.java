/*
 * Request for a notification list, chosen by a numeric notification type that defaults to zero.
 */
package com.ixvitro.info.server;

public class GetNotificationListRequest {
	int notification_type;
	public GetNotificationListRequest() {
		notification_type=0;
	}
	public GetNotificationListRequest(int notification_type) {
		this.notification_type=notification_type;
	}
}
