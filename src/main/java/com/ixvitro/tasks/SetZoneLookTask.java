/*
 * Records a look at a zone by sending username, user type and zone id to
 * ConstData.SET_LOOK_TO_ZONE_URL. It reports success to the listener as a boolean.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.SetLookToZoneRequest;
import com.ixvitro.info.zone.SetLookToZoneResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetZoneLookTask extends RequestTask {

	onSetZoneLookListener listener = null;
	JSONObject result = null;
	
	public SetZoneLookTask(Context context, String username, int usertype, String zoneid, boolean bProgress, onSetZoneLookListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_LOOK_TO_ZONE_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(new SetLookToZoneRequest(username, usertype, zoneid));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// No reply means false. Otherwise, true only when the SetLookToZoneResponse status
			// equals ConstData.STATUS_SUCCESS.
			if(result == null){
				listener.onSetZoneLook(false);
			}else{
				SetLookToZoneResponse feedback = new Gson().fromJson(result.toString(), SetLookToZoneResponse.class);
				listener.onSetZoneLook(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onSetZoneLookListener {
		
		void onSetZoneLook(boolean success);
	}
}
