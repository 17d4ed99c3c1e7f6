/*
 * Registers the device's registration id and device type with the server and reports only whether
 * the request succeeded.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.user.NotificationRequest;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class RegisterNotificationTask extends RequestTask {
	public static interface onRegisterNotificationListener {
		public void onRegisterNotification(boolean success);
	};
	onRegisterNotificationListener listener = null;

	JSONObject result = null;
	
	public RegisterNotificationTask(Context context, int devtype, String regId, boolean showing,
			onRegisterNotificationListener listener) {
		super(context, null, showing);
		strUrl = ConstData.REGISTER_DEVICE_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new NotificationRequest(devtype, regId));
	}
	
	/**
	 * Success means the base passed a non-null result, that is, the reply parsed and its status
	 * equaled STATUS_SUCCESS.
	 */
	void sendResult(JSONObject result) {
		if (listener != null) {
			listener.onRegisterNotification(result != null);
		}
	}
}
