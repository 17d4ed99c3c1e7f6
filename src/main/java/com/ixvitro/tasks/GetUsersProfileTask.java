/*
 * Fetches the profiles for a list of user ids in a single request and hands the resulting list, or
 * null on failure, to a listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.GetUsersProfileRequest;
import com.ixvitro.info.user.GetUsersProfileResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetUsersProfileTask extends RequestTask {
	
	public static interface onGetUsersProfileListener {
		public void onGetUsersProfile(ArrayList<UserProfileEntity> user);
	};
	onGetUsersProfileListener listener = null;
	JSONObject result = null;
	
	/**
	 * All ids travel in one request body, so a single reply returns the whole batch.
	 */
	public GetUsersProfileTask(Context context, ArrayList<String> userids, boolean showing, onGetUsersProfileListener listener) {
		super(context, null, showing);
		strUrl = ConstData.GET_USERS_PROFILE_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new GetUsersProfileRequest(userids));
	}
	
	/**
	 * The listener gets the profiles list parsed from the reply, or null when the base reported
	 * failure.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                if(result == null){
                    listener.onGetUsersProfile(null);
                } else {
                    GetUsersProfileResponse dataresponse = new Gson().fromJson(result.toString(), GetUsersProfileResponse.class);
                    listener.onGetUsersProfile(dataresponse.getProfiles());
                }
		}
	}
}
