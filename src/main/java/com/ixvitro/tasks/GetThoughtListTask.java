/*
 * Requests a page of thoughts chosen by a time base, a direction and a count. It passes the parsed
 * count and thought list to a listener after the base RequestTask has checked the reply's status.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.ThoughtInfo;
import com.ixvitro.info.user.GetThoughtListRequest;
import com.ixvitro.info.user.GetThoughtListResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetThoughtListTask extends RequestTask {
	
	public static interface onGetThoughtListListener {
		public void onGetThoughtList(int count, ArrayList<ThoughtInfo> thoughtlist);
	};
	onGetThoughtListListener listener = null;
	JSONObject result = null;
	
	/**
	 * The showing flag decides whether the shared wait dialog is raised while the request runs.
	 */
	public GetThoughtListTask(Context context, String timebase, String direction, int count, boolean showing,
			onGetThoughtListListener listener) {
		super(context, null, showing);
		strUrl = ConstData.GET_THOUGHT_LIST_URL;
		this.listener = listener;
		jsonRequest = new Gson().toJson(new GetThoughtListRequest(timebase, direction, count));
	}
	
	/**
	 * A null result reaches the listener as (0, null), whether it came from a network error, an
	 * unparseable reply or a non-success status. A Gson failure here is logged by the base, and
	 * the listener gets no call.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                if(result == null){
                    listener.onGetThoughtList(0, null);
                } else {
                    GetThoughtListResponse dataresponse = new Gson().fromJson(result.toString(), GetThoughtListResponse.class);
                    listener.onGetThoughtList(dataresponse.getCount(), dataresponse.getList());
                }
		}
	}

}
