/*
 * Fetches hashtag data from one of two trending endpoints and stores the _id of each entry of the
 * reply's result array in the shared ConstData.hastag array. The listener is then called with
 * null, so callers read the tags from ConstData.hastag rather than from the callback argument.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserTrandingPost;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHasTagTask extends RequestTask {
	public static interface onSearchUserListener {
		public void onSearchUser(ArrayList<UserProfileEntity> userlist);
	};

	onSearchUserListener listener = null;
	JSONObject result = null;

	/**
	 * Searches trending posts for the given text.
	 */
	public SearchHasTagTask(Context context, String data, boolean showing,
			onSearchUserListener listener) {
		super(context, null, showing);
		strUrl = ConstData.SERVER_API_URL + "/trending/hashtag/posts";
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SearchUserTrandingPost(data));
	}

	/**
	 * Requests every trending hashtag.
	 */
	public SearchHasTagTask(Context context, boolean showing,
			onSearchUserListener listener) {
		super(context, null, showing);
		strUrl = ConstData.SERVER_API_URL + "/trending/allhashtags";
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SearchUserTrandingPost());
	}

	void sendResult(JSONObject result) {

		if (result != null) {
			try {
				JSONArray jarr = result.getJSONArray("result");
				// The array is sized to the reply, so a result of two entries with _id a and b
				// gives {a, b}. A failure partway through leaves the later slots null.
				ConstData.hastag = new String[jarr.length()];
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jobj = jarr.getJSONObject(i);

					ConstData.hastag[i] = jobj.getString("_id");

				}
			} catch (Exception e) {
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}

		// The listener is notified even when the result is null or parsing failed, so it cannot
		// tell success from failure by this call.
		if (listener != null) {
			listener.onSearchUser(null);
		}
	}
}
