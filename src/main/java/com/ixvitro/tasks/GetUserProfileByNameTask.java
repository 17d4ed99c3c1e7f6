/*
 * Looks up one user profile by username and delivers the parsed UserProfileEntity, or null on any
 * failure, to a listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.GetUserProfileByNameRequest;
import com.ixvitro.info.user.GetUserProfileByNameResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class GetUserProfileByNameTask extends RequestTask {
	
	public static interface onGetUserProfileByNameListener {
		public void onGetUserProfileByName(UserProfileEntity user);
	};
	onGetUserProfileByNameListener listener = null;
	JSONObject result = null;
	
	/**
	 * strUrl and jsonRequest are set here, before execution, because the base doInBackground reads
	 * both.
	 */
	public GetUserProfileByNameTask(Context context, String username, boolean showing, onGetUserProfileByNameListener listener) {
		super(context, null, showing);
		this.strUrl = ConstData.GET_USER_PROFILE_BY_NAME_URL;
		this.listener = listener;
		this.jsonRequest = new Gson().toJson(new GetUserProfileByNameRequest(username));
	}
	
	/**
	 * Null stands for a connection error, an unparseable reply or a reply whose status was not
	 * success, and the listener cannot tell these apart.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                if(result == null){
                    listener.onGetUserProfileByName(null);
                } else {
                    GetUserProfileByNameResponse dataresponse = new Gson().fromJson(result.toString(), GetUserProfileByNameResponse.class);
                    listener.onGetUserProfileByName(dataresponse.getUserprofile());
                }
		}
	}
}
