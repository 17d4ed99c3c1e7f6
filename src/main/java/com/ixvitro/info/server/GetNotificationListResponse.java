/*
 * Reply carrying notifications; the list stays null unless the reply sets it.
 */
package com.ixvitro.info.server;

import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.follow.GeneralResponse;

import java.util.ArrayList;

public class GetNotificationListResponse extends GeneralResponse {

	private ArrayList<NotificationEntity> list;

	public ArrayList<NotificationEntity> getList() {
		return list;
	}
}
