/*
 * Fetches trending hashtags from "/trending/hashtags" and stores each entry's "_id" string in
 * ConstData.trendinghastags. It then shows them in the ListView passed to the constructor, one row
 * per tag, using the allhashtags_child layout and its tv_username text view. A reply that cannot
 * be parsed shows the unknown-format message and leaves the list view untouched.
 */
package com.ixvitro.tasks;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixvitro.R;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserTrandingHashTag;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTrendingHasTagsOnlyTask extends RequestTask {

	onSearchUserListener listener = null;
	JSONObject result = null;
	 ListView mlist;

	public SearchTrendingHasTagsOnlyTask(ListView listView,Context context, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/trending/hashtags";
		this.listener = listener;
		  mlist = listView;
		  
		jsonRequest = new Gson()
				.toJson(new SearchUserTrandingHashTag());
	}

	@Override
	void sendResult(JSONObject result) {

		JSONArray jarr;
		if (result != null) {
			try {
				jarr = result.getJSONArray("result");

				// The array is sized from the reply, so an empty "result" array gives an empty
				// list on screen.
				ConstData.trendinghastags= new String[jarr.length()];
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject job = jarr.getJSONObject(i);
					ConstData.trendinghastags[i] = job.getString("_id");
				}
			} catch (Exception e) {
				showUnknownFormat(context);
				e.printStackTrace();
				// Returning here keeps the adapter from being built over an array that is only
				// partly filled.
				return;
			}
			
			
			try {
				mlist.setAdapter(new ArrayAdapter<String>(context, R.layout.allhashtags_child, R.id.tv_username, ConstData.trendinghastags));
				
			} catch (Exception e) {
			}
		}
	}
	
	public interface onSearchUserListener {

		void onSearchUser(ArrayList<UserProfileEntity> list);
	}

}
