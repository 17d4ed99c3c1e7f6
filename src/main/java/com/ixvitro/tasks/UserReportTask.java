/*
 * Reports a user by id: the constructor serializes a UserReportRequest for the report URL, and
 * sendResult tells the listener whether the server answered with the success status.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.server.UserReportRequest;
import com.ixvitro.info.server.UserReportResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class UserReportTask extends RequestTask {

	onUserReportListener listener = null;
	JSONObject result = null;
	
	public UserReportTask(Context context, String userid, boolean showing, onUserReportListener listener) {
		super(context, null, showing);
		strUrl = ConstData.SEND_USER_REPORT_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new UserReportRequest(userid));
	}
	
	/**
	 * Without a listener the reply is ignored; a null reply is reported as false, otherwise the
	 * reply is parsed into UserReportResponse and its status compared with
	 * ConstData.STATUS_SUCCESS.
	 */
	@Override
	void sendResult(JSONObject result) {
		if (listener != null) {
			if (result == null) {
				listener.onUserReport(false);
			}
			else {
				UserReportResponse response = new Gson().fromJson(result.toString(), UserReportResponse.class);
				listener.onUserReport(response.getStatus() == ConstData.STATUS_SUCCESS);
			}
		}
	}
	
	public interface onUserReportListener {
		public void onUserReport(boolean success);
	}
	
}
