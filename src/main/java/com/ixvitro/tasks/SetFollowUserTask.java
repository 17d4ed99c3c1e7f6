/*
 * Sets or releases following of the given user through ConstData.SET_FOLLOW_USER_URL. The boolean
 * following, serialized with the user id, chooses which, and the listener receives whether it
 * succeeded.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.follow.SetOrReleaseFollowingRequest;
import com.ixvitro.info.follow.SetOrReleaseFollowingResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SetFollowUserTask extends RequestTask {

	onSetFollowUserListener listener = null;
	JSONObject result = null;
	
	public SetFollowUserTask(Context context, String userid, boolean following, boolean bProgress, onSetFollowUserListener listener) {
		super(context, null, bProgress);
		
		strUrl = ConstData.SET_FOLLOW_USER_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SetOrReleaseFollowingRequest(userid, following));
	}
	
	@Override
	void sendResult(JSONObject result) {
		
		if(listener != null){
			// No reply means false. Otherwise, success is the SetOrReleaseFollowingResponse status
			// compared with ConstData.STATUS_SUCCESS.
			if(result == null){
				listener.onSetFollowUser(false);
			}else{
				SetOrReleaseFollowingResponse feedback = new Gson().fromJson(result.toString(), SetOrReleaseFollowingResponse.class);
				listener.onSetFollowUser(feedback.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onSetFollowUserListener {
		
		void onSetFollowUser(boolean success);
	}
}
