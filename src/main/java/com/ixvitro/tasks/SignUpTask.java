/*
 * Registers a new user: the constructor serializes the sign-up fields with Gson into a request
 * body aimed at the sign-up URL, and sendResult turns the server's JSON reply into a success flag
 * plus the returned profile for the listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SignUpRequest;
import com.ixvitro.info.user.SignUpResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class SignUpTask extends RequestTask {

	onSignUpListener listener = null;
	JSONObject result = null;
	
	/**
	 * All sign-up fields are captured into the JSON body here, so the body is fixed before the
	 * task sends anything.
	 */
	public SignUpTask(Context context, String fullname, String username, String userphotourl, String password, String email, int servicetype, int usergender, boolean showing, onSignUpListener listener) {
		super(context, null, showing);
		strUrl = ConstData.SIGNUP_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SignUpRequest(fullname, username, userphotourl, password, email, servicetype, usergender));
	}
	
	/**
	 * A null reply is reported as failure with no profile; otherwise success means the response
	 * status equals ConstData.STATUS_SUCCESS, and the profile is passed on whatever the status.
	 */
	@Override
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onSignUp(false, null);
			}
			else {
				SignUpResponse response = new Gson().fromJson(result.toString(), SignUpResponse.class);
				listener.onSignUp(response.getStatus() == ConstData.STATUS_SUCCESS, response.getUserprofile());
			}
		}
	}
	
	public interface onSignUpListener {
		public void onSignUp(boolean success, UserProfileEntity info);
	}
	
}
