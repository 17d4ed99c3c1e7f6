/*
 * Posts a thought for a zone to ConstData.SEND_THOUGHT_URL. When a reply arrives, it moves the
 * hosting WorkActivity to the my-zone page and then the thought-zone page, and tells the listener
 * whether the returned status was success.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.user.SendThoughtRequest;
import com.ixvitro.info.user.SendThoughtResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SendThoughtTask extends RequestTask {

	
	onSendThoughtListener listener = null;
	JSONObject result = null;
	/**
	 * This initializer runs before the constructor body, which replaces it with the context cast
	 * to WorkActivity. The context must therefore be a WorkActivity, or construction throws
	 * ClassCastException.
	 */
	WorkActivity workActivity = TheZoneApplication.TheApp.getWorkActivity();
	
	public SendThoughtTask(Context context, String thought, String zoneid, boolean bProgress, onSendThoughtListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SEND_THOUGHT_URL;
		
		this.listener = listener;
		
		workActivity = (WorkActivity) context;
		jsonRequest = new Gson().toJson(new SendThoughtRequest(thought, zoneid));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		 
		if(result != null){
			try {
				
				workActivity.gotoPage(WorkActivity.GOTOPAGE_MYZONE);
				workActivity.gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
			} catch (Exception e) {
				// If page navigation throws, the reply is dropped and the listener reports false.
				result = null;
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}
				
		
		if(listener != null){
			if(result == null){
				listener.onSendThought(false);
			}else{
				SendThoughtResponse feedback = new Gson().fromJson(result.toString(), SendThoughtResponse.class);
				listener.onSendThought(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}

	public interface onSendThoughtListener {
		
		void onSendThought(boolean success);
	}
}
