/*
 * Sends a block or unblock request for the given user id to ConstData.SEND_USER_BLOCK_URL and
 * reports the outcome to the listener as a boolean.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.server.SetBlockRequest;
import com.ixvitro.info.server.SetBlockResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetBlockTask extends RequestTask {

	onUserBlockListener listener = null;
	JSONObject result = null;
	
	public SetBlockTask(Context context, String userid, boolean block, boolean bProgress, onUserBlockListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SEND_USER_BLOCK_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SetBlockRequest(userid, block));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// No reply means false. Otherwise, the status parsed into SetBlockResponse must equal
			// ConstData.STATUS_SUCCESS for true.
			if(result == null){
				listener.onUserBlock(false);
			}else{
				SetBlockResponse feedback = new Gson().fromJson(result.toString(), SetBlockResponse.class);
				listener.onUserBlock(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onUserBlockListener {
		
		void onUserBlock(boolean success);
	}
}
