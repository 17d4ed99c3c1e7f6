/*
 * Sends a following change for the given user to ConstData.SET_FOLLOWING_USER_URL, with
 * SetFollowingUserRequest as the body. It reports success to the listener as a boolean.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.follow.GeneralResponse;
import com.ixvitro.info.follow.SetFollowingUserRequest;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetFollowingUserTask extends RequestTask {

	onSetFollowingUserListener listener = null;
	JSONObject result = null;
	
	public SetFollowingUserTask(Context context, String userid, boolean following, boolean bProgress, onSetFollowingUserListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_FOLLOWING_USER_URL;
		this.listener = listener;
		
		jsonRequest = new Gson().toJson(new SetFollowingUserRequest(userid, following));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// No reply means false. Otherwise, the GeneralResponse status must equal
			// ConstData.STATUS_SUCCESS.
			if(result == null){
				listener.onSetFollowingUser(false);
			}else{
				GeneralResponse feedback = new Gson().fromJson(result.toString(), GeneralResponse.class);
				listener.onSetFollowingUser(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onSetFollowingUserListener {
		
		void onSetFollowingUser(boolean success);
	}
}
