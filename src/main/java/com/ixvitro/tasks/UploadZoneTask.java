/*
 * Creates a zone record on the server: the kind, zone type, photo URL and thumbnail URL go in a
 * Gson-built UploadZoneRequest to the upload-zone URL, and the reply's status and zone id go to
 * the listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.UploadZoneRequest;
import com.ixvitro.info.zone.UploadZoneResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class UploadZoneTask extends RequestTask {

	onUploadZoneListener listener = null;
	JSONObject result = null;
	
	public UploadZoneTask(Context context,String kind, String zonetype, String zonePhotoURL, String thumburl, boolean showing, onUploadZoneListener listener) {
		super(context, null, showing);
		strUrl = ConstData.UPLOAD_ZONE_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new UploadZoneRequest(kind, zonetype, zonePhotoURL, thumburl));
	}
	
	/**
	 * With a null reply the listener gets false and no id; otherwise success is the status
	 * equalling ConstData.STATUS_SUCCESS, and the zone id is passed through whatever the status.
	 */
	@Override
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onUploadZone(false, null);
			}
			else {
				UploadZoneResponse response = new Gson().fromJson(result.toString(), UploadZoneResponse.class);
				listener.onUploadZone(response.getStatus() == ConstData.STATUS_SUCCESS, response.getZoneid());
			}
		}
	}
	
	public interface onUploadZoneListener {
		public void onUploadZone(boolean success, String zoneId);
	}
	
}
