/*
 * Fetches trending posts using a request body from an argument-less SearchUserTrandingPost. The
 * reply is parsed with the same GetZoneIDSResponse shape as the zone lists, and its count and
 * entries go to a listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.user.SearchUserTrandingPost;
import com.ixvitro.info.zone.GetZoneIDSResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetTrendingPostsListTask extends RequestTask {

	public static interface onGetTrendingPostsListListener {
		public void onGetTrendingPostsList(int count,
				ArrayList<ZoneEntity> zonelist);
	};

	onGetTrendingPostsListListener listener = null;
	JSONObject result = null;

	/**
	 * Uses the base constructor without a flag, so no wait dialog appears.
	 */
	public GetTrendingPostsListTask(Context context,
			onGetTrendingPostsListListener listener) {
		super(context, null);
		strUrl = ConstData.SERVER_API_URL + "/trending/post";
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SearchUserTrandingPost());

	}

	/**
	 * A failure arrives as null and becomes (0, null). Otherwise the reply's count and list pass
	 * through unchanged.
	 */
	void sendResult(JSONObject result) {

		if (listener != null) {
			if (result == null) {
				listener.onGetTrendingPostsList(0, null);
			} else {
				GetZoneIDSResponse dataresponse = new Gson().fromJson(
						result.toString(), GetZoneIDSResponse.class);

				listener.onGetTrendingPostsList(dataresponse.getCount(),
						dataresponse.getList());
			}
		}

	}
}
