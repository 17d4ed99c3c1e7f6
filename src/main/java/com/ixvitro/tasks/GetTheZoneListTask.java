/*
 * Posts a JSON zone-list query to the server and hands the parsed count and zone list to a
 * listener. Either constructor sets strUrl and a Gson-built jsonRequest for the base RequestTask
 * to send. The base checks the reply's status and then calls sendResult here.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.zone.GetZoneIDSRequest;
import com.ixvitro.info.zone.GetZoneIDSResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetTheZoneListTask extends RequestTask {
	
	public static interface onGetTheZoneListListener {
		public void onGetTheZoneList(int count, ArrayList<ZoneEntity> zonelist);
	};
	onGetTheZoneListListener listener = null;
	JSONObject result = null;
	private String zoneid = null;

	/**
	 * Queries the posts of one zone by its id. It uses the two-argument base constructor, so no
	 * wait dialog is shown.
	 */
	public GetTheZoneListTask(Context context, String zone_id,
			onGetTheZoneListListener listener) {
		super(context, null);
		this.zoneid = zone_id;
		strUrl = ConstData.SERVER_API_URL + "/zone/getPosts";
		this.listener = listener;
		jsonRequest = new Gson().toJson(
				new GetZoneIDSRequest(this.zoneid));

	}

	/**
	 * Lists zones by type, time base, direction and count, and lets the caller decide through
	 * showing whether the wait dialog appears.
	 */
	public GetTheZoneListTask(Context context, String zonetype,
			String timebase, String direction, int count, boolean showing,
			onGetTheZoneListListener listener) {
		super(context, null, showing);
		strUrl = ConstData.GET_THEZONE_LIST_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(
				new GetZoneIDSRequest(zonetype, timebase, direction, count));
		
	}

	/**
	 * The base passes either a success reply or null, and null reaches the listener as (0, null).
	 * If Gson throws here, the base catches and logs the exception, and the listener gets no call.
	 */
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onGetTheZoneList(0, null);
			} else {
				GetZoneIDSResponse dataresponse = new Gson().fromJson(
						result.toString(), GetZoneIDSResponse.class);

				listener.onGetTheZoneList(dataresponse.getCount(),
						dataresponse.getList());
			}
		}
	}
}
