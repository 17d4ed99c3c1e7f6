/*
 * Request body pairing a device type code with a registration id.
 */
package com.ixvitro.info.user;

public class NotificationRequest {
	int devtype;
	String regid;

	public NotificationRequest(int devtype, String regid) {
		this.devtype = devtype;
		this.regid = regid;
	}
}
