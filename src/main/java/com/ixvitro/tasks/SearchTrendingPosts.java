/*
 * Requests trending posts from "/trending/post" and, in sendResult, rebuilds ConstData.posts from
 * the reply's "list" array. At the same time it collects each post's "_id" into
 * ConstData.trendingPostsIDs. Each post keeps its id, type, url, thumbnail url and description.
 * The listener always receives null, so results are read from ConstData.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserTrandingPost;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.PostsSetget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTrendingPosts extends RequestTask {

	onSearchPostListener listener = null;
	JSONObject result = null;

	public SearchTrendingPosts(Context context, String username, boolean bProgress,
			onSearchPostListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/trending/post";
		this.listener = listener;

		// The username variant serializes SearchUserTrandingPost(username); the other constructor
		// sends its no-argument form.
		jsonRequest = new Gson()
				.toJson(new SearchUserTrandingPost(username));
	}
	
	public SearchTrendingPosts(Context context, boolean bProgress,
			onSearchPostListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/trending/post";
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchUserTrandingPost());
	}

	@Override
	void sendResult(JSONObject result) {
		PostsSetget ob;
		JSONObject jobj;
		if (result != null) {
			try {
				
				ConstData.posts = new ArrayList<PostsSetget>();
				JSONArray jarr = result.getJSONArray("list");
				ConstData.trendingPostsIDs = new ArrayList<String>(); 
				for (int i = 0; i < jarr.length(); i++) {
					ob = new PostsSetget();
					  jobj = jarr.getJSONObject(i);

					ob.setZoneid(jobj.getString("_id"));
					// The id is added before the other fields are read. If a later field is
					// missing, the loop stops with trendingPostsIDs holding one more id than
					// posts.
					ConstData.trendingPostsIDs.add(jobj.getString("_id"));
					ob.setZonetype(jobj.getString("zonetype"));
					ob.setZoneurl(jobj.getString("zoneurl"));
					ob.setThumbnailurl(jobj.getString("thumburl"));
					ob.setDescription(jobj.getString("description"));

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
