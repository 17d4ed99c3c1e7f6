/*
 * Wraps one NotificationEntity. The no-argument constructor creates a fresh entity, so
 * getNotificationInfo returns null only if null is passed in or set later.
 */
package com.ixvitro.model;

import com.ixvitro.info.NotificationEntity;

public class NotificationZoneItem {

	private NotificationEntity notificationInfo;

	public NotificationZoneItem() {
		notificationInfo = new NotificationEntity();
	}

	public NotificationZoneItem(NotificationEntity notificationInfo) {
		this.notificationInfo = notificationInfo;
	}

	public NotificationEntity getNotificationInfo() {
		return notificationInfo;
	}

	public void setNotificationInfo(NotificationEntity notificationInfo) {
		this.notificationInfo = notificationInfo;
	}

}
