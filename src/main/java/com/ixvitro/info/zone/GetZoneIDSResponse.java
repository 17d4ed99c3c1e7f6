/*
 * Reply listing zones, with a count beside the ZoneEntity list and the inherited status.
 */
package com.ixvitro.info.zone;

import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.follow.GeneralResponse;

import java.util.ArrayList;

public class GetZoneIDSResponse extends GeneralResponse {

	private int count;
	private ArrayList<ZoneEntity> list;

	public int getCount() {
		return count;
	}

	public ArrayList<ZoneEntity> getList() {
		return list;
	}
}
