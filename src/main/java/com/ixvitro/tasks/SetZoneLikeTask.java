/*
 * Sends a like or unlike for the given zone to ConstData.SET_LIKE_TO_ZONE_URL, with
 * SetLikeToZoneRequest carrying the flag. The listener receives whether the request succeeded.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.SetLikeToZoneRequest;
import com.ixvitro.info.zone.SetLikeToZoneResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetZoneLikeTask extends RequestTask {

	onSetZoneLikeListener listener = null;
	JSONObject result = null;
	
	public SetZoneLikeTask(Context context, String zoneid, boolean like, boolean bProgress, onSetZoneLikeListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_LIKE_TO_ZONE_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(new SetLikeToZoneRequest(zoneid, like));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// No reply means false. Otherwise, true only when the SetLikeToZoneResponse status
			// equals ConstData.STATUS_SUCCESS.
			if(result == null){
				listener.onSetZoneLike(false);
			}else{
				SetLikeToZoneResponse feedback = new Gson().fromJson(result.toString(), SetLikeToZoneResponse.class);
				listener.onSetZoneLike(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onSetZoneLikeListener {
		
		void onSetZoneLike(boolean success);
	}
}
