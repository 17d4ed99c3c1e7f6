/*
 * Sends a username, password and registration type to the login endpoint and reports success
 * together with the returned user profile.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.LoginRequest;
import com.ixvitro.info.user.LoginResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class LoginUserTask extends RequestTask {
	
	public static interface onLoginUserListener {
		public void onLoginUser(boolean success, UserProfileEntity userprofile);
	};
	onLoginUserListener listener = null;
	JSONObject result = null;
	
	/**
	 * regtype is sent alongside the credentials in the LoginRequest body.
	 */
	public LoginUserTask(Context context, String username, String password, int regtype, boolean showing, onLoginUserListener listener) {
		super(context, null, showing);
		this.listener = listener;
		strUrl = ConstData.LOGIN_URL;
		jsonRequest = new Gson().toJson(new LoginRequest(username, regtype, password));
	}
	
	/**
	 * The base has already turned any non-success status into null, so a non-null result here has
	 * passed that check. The flag is then recomputed from the status that Gson parsed.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                if(result == null){
                    listener.onLoginUser(false, null);
                } else {
                    LoginResponse dataresponse = new Gson().fromJson(result.toString(), LoginResponse.class);
                    listener.onLoginUser(dataresponse.getStatus() == ConstData.STATUS_SUCCESS ? true : false, dataresponse.getUserprofile());
                }
		}
		
	}
}
