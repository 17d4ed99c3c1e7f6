/*
 * Sends an edited user profile to the profile-update URL as a Gson-serialized
 * UpdateUserProfileRequest and tells the listener only whether the server accepted it.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.UpdateUserProfileRequest;
import com.ixvitro.info.user.UpdateUserProfileResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class UpdateUserProfileTask extends RequestTask {

	onUpdateUserProfileListener listener = null;
	JSONObject result = null;
	
	public UpdateUserProfileTask(Context context, UserProfileEntity info, boolean showing, onUpdateUserProfileListener listener) {
		super(context, null, showing);
		this.listener = listener;
		strUrl = ConstData.UPDATE_USER_PROFILE_URL;
		jsonRequest = new Gson().toJson(new UpdateUserProfileRequest(info));
	}
	
	/**
	 * Nothing happens without a listener; a null reply counts as failure, otherwise the reply is
	 * mapped to UpdateUserProfileResponse and success means its status equals
	 * ConstData.STATUS_SUCCESS.
	 */
	@Override
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onUpdateUserProfile(false);
			}
			else {
				UpdateUserProfileResponse response = new Gson().fromJson(result.toString(), UpdateUserProfileResponse.class);
				listener.onUpdateUserProfile(response.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onUpdateUserProfileListener {
		public void onUpdateUserProfile(boolean success);
	}
	
}
