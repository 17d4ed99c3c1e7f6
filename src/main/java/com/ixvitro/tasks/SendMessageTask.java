/*
 * Sends the given MessageEntity, serialized by Gson as the request body, to
 * ConstData.SEND_MESSAGE_URL. It then tells the listener whether the server answered with success.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.follow.GeneralResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SendMessageTask extends RequestTask {

	
	onSendMessageListener listener = null;
	JSONObject result = null;
	
	public SendMessageTask(Context context,  MessageEntity message, boolean bProgress, onSendMessageListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SEND_MESSAGE_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(message);
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// A null reply counts as failure. Otherwise, success means the status parsed into
			// GeneralResponse equals ConstData.STATUS_SUCCESS.
			if(result == null){
				listener.onSendMessage(false);
			}else{
				GeneralResponse feedback = new Gson().fromJson(result.toString(), GeneralResponse.class);
				listener.onSendMessage(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}

	public interface onSendMessageListener {
		
		void onSendMessage(boolean success);
	}
}
