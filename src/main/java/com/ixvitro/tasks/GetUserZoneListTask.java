/*
 * Fetches the zones belonging to one user, filtered by zone type, time base, direction and count.
 * It delivers the parsed count and zone list to a listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.zone.GetUserZoneIDSRequest;
import com.ixvitro.info.zone.GetZoneIDSResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetUserZoneListTask extends RequestTask {
	public static interface onGetUserZoneListListener {
		public void onGetUserZoneList(int count, ArrayList<ZoneEntity> zonelist);
	};
	onGetUserZoneListListener listener = null;
	JSONObject result = null;

	/**
	 * All filter arguments go into the request body unchanged, along with the user id.
	 */
	public GetUserZoneListTask(Context context, String userid, String zonetype,
			String timebase, String direction, int count, boolean showing,
			onGetUserZoneListListener listener) {
		super(context, null, showing);
		strUrl = ConstData.GET_USERZONE_LIST_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new GetUserZoneIDSRequest(userid,
				zonetype, timebase, direction, count));
	}

	/**
	 * Null from the base, whether from a failure or a non-success status, becomes (0, null).
	 * Otherwise the reply parses into the same GetZoneIDSResponse shape used for other zone lists.
	 */
	void sendResult(JSONObject result) {

		if (listener != null) {
			if (result == null) {
				listener.onGetUserZoneList(0, null);
			} else {
				GetZoneIDSResponse dataresponse = new Gson().fromJson(
						result.toString(), GetZoneIDSResponse.class);

				listener.onGetUserZoneList(dataresponse.getCount(),
						dataresponse.getList());
			}
		}
	}
}
