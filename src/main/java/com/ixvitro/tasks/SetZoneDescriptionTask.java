/*
 * Sends a description for a zone to ConstData.SET_DISCRIPTION_TO_ZONE_URL. It reports true to the
 * listener when the GeneralResponse status equals ConstData.STATUS_SUCCESS.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.follow.GeneralResponse;
import com.ixvitro.info.zone.SetDescriptionToZoneRequest;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetZoneDescriptionTask extends RequestTask {

	onSuccessListener listener = null;
	JSONObject result = null;
	
	public SetZoneDescriptionTask(Context context, String zoneid, String description, boolean bProgress, onSuccessListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_DISCRIPTION_TO_ZONE_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(new SetDescriptionToZoneRequest(zoneid, description));
		// ConstData.NewZoneID is cleared as soon as the task is built, whatever the outcome of the
		// request, so code reading it afterwards sees null.
		ConstData.NewZoneID = null;
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// A missing reply is reported as false without parsing.
			if(result == null){
				listener.onSuccess(false);
			}else{
				GeneralResponse feedback = new Gson().fromJson(result.toString(), GeneralResponse.class);
				listener.onSuccess(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onSuccessListener {
		
		void onSuccess(boolean success);
	}
}
