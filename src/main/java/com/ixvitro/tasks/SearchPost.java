/*
 * Posts a search request to the "/search/post" endpoint. When sendResult gets the reply, it
 * rebuilds the shared ConstData.posts list from the reply's "result" array, keeping only each
 * entry's type and description. The listener is then called with null in every case, so callers
 * read the outcome from ConstData.posts rather than from the argument.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserPost;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.PostsSetget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPost extends RequestTask {

	onSearchPostListener listener = null;
	JSONObject result = null;

	public SearchPost(Context context, String username, boolean bProgress,
			onSearchPostListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/search/post";
		this.listener = listener;

		// The username variant serializes SearchUserPost(username); the constructor below sends
		// the no-argument form to the same endpoint.
		jsonRequest = new Gson()
				.toJson(new SearchUserPost(username));
	}
	
	public SearchPost(Context context, boolean bProgress,
			onSearchPostListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/search/post";
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchUserPost());
	}

	@Override
	void sendResult(JSONObject result) {
		PostsSetget ob;
		JSONObject job;
		if (result != null) {
			try {
				
				// The list is replaced only when a reply arrived. If an entry lacks "type" or
				// "description", the loop stops and the list keeps the entries parsed before it.
				ConstData.posts = new ArrayList<PostsSetget>();
				JSONArray jarr = result.getJSONArray("result");
				for (int i = 0; i < jarr.length(); i++) {
					ob = new PostsSetget();
					  job = jarr.getJSONObject(i);

					ob.setZonetype(job.getString("type"));
					ob.setDescription(job.getString("description"));

					ConstData.posts.add(ob);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		if (listener != null) {
			listener.SearchPost(null);
		}
	}

	public interface onSearchPostListener {

		public void SearchPost(ArrayList<UserProfileEntity> list);
	}

}
