/*
 * Posts a comment to a zone at ConstData.SET_COMMENT_TO_ZONE_URL. It tells the listener whether
 * the SetMessageToZoneResponse status equals ConstData.STATUS_SUCCESS, and a null reply is
 * reported as false.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.SetMessageToZoneRequest;
import com.ixvitro.info.zone.SetMessageToZoneResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetZoneCommentTask extends RequestTask {

	onSetZoneCommentListener listener = null;
	JSONObject result = null;
	
	public SetZoneCommentTask(Context context, String zoneid, String comment, boolean bProgress, onSetZoneCommentListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_COMMENT_TO_ZONE_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(new SetMessageToZoneRequest(zoneid, comment));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		 
		if(result != null){
			try {
				// The class name is taken from the context given to the constructor. If this block
				// throws, the reply is cleared and the listener reports false.
				String strname = context.getClass().getSimpleName();
				
				if(strname.equals("Trending_HashTag_Details")){
				}
			} catch (Exception e) {
				result = null;
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}
				
		
		if(listener != null){
			if(result == null){
				listener.onSetZoneComment(false);
			}else{
				SetMessageToZoneResponse feedback = new Gson().fromJson(result.toString(), SetMessageToZoneResponse.class);
				listener.onSetZoneComment(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}

	public interface onSetZoneCommentListener {
		
		void onSetZoneComment(boolean success);
	}
}
