/*
 * Fetches one user's profile by user id and hands the profile, or null when the request fails, to
 * a listener once the base has checked the reply status.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.GetUserProfileRequest;
import com.ixvitro.info.user.GetUserProfileResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class GetUserProfileTask extends RequestTask {
	public static interface onGetUserProfileListener {
		public void onGetUserProfile(UserProfileEntity user);
	};
	onGetUserProfileListener listener = null;
	JSONObject result = null;
	
	/**
	 * The id is wrapped in a GetUserProfileRequest and serialized with Gson as the request body.
	 */
	public GetUserProfileTask(Context context, String userid, boolean showing, onGetUserProfileListener listener) {
		super(context, null, showing);
		strUrl = ConstData.GET_USER_PROFILE_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new GetUserProfileRequest(userid));
	}
	
	/**
	 * A null result from the base becomes a null profile, and any other reply is parsed and its
	 * userprofile passed on.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                if(result == null){
                    listener.onGetUserProfile(null);
                } else {
                    GetUserProfileResponse dataresponse = new Gson().fromJson(result.toString(), GetUserProfileResponse.class);
                    listener.onGetUserProfile(dataresponse.getUserprofile());
                }
		}
	}
}
