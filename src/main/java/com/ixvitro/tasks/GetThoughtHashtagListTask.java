/*
 * Fetches the thoughts posted under one trending hashtag and shows them in a grid. The constructor
 * serializes the hashtag into jsonRequest. After the base task checks the reply, sendResult
 * rebuilds the shared ConstData.arrtrendinghashtagThoughts list from the reply's list array and
 * binds that list to the given GridView through a new TrandingHashtagAdapter.
 */
package com.ixvitro.tasks;

import android.content.Context;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.GetThoughtHashtagListRequest;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Trending_HashTag_SetGet;
import com.ixvitro.ui.adapters.TrandingHashtagAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetThoughtHashtagListTask extends RequestTask {

	public static interface onSearchUserListener {
		public void onSearchUser(ArrayList<UserProfileEntity> userlist);
	}

	TrandingHashtagAdapter hashtagthoughtAdapter = null;

	onSearchUserListener listener = null;
	String hashtag = null;

	GridView gridView;

	/**
	 * The grid passed here is the one whose adapter is replaced when a parsed reply arrives.
	 */
	public GetThoughtHashtagListTask(GridView gridView, Context context,
			String hashtag, onSearchUserListener listener) {
		super(context, null);
		this.listener = listener;
		this.hashtag = hashtag;
		this.gridView = gridView;
		strUrl = ConstData.SERVER_API_URL + "/trending/hashtag/thoughts";
		jsonRequest = new Gson().toJson(new GetThoughtHashtagListRequest(
				hashtag));
	}

	/**
	 * A null result, from a failed request or a non-success status, leaves both the grid and the
	 * shared list untouched.
	 */
	void sendResult(JSONObject result) {

		if (result != null) {
			try {
				// Replaces the shared list with a new object before parsing, so code still holding
				// the previous list keeps the old items.
				ConstData.arrtrendinghashtagThoughts = new ArrayList<Trending_HashTag_SetGet>();
				JSONArray jarr = result.getJSONArray("list");
				for (int i = 0; i < jarr.length(); i++) {
					Trending_HashTag_SetGet trendinghashtaghtsg = new Trending_HashTag_SetGet();
					JSONObject jobj = jarr.getJSONObject(i);

					// Each entry nests its author under userid as an object with photourl,
					// fullname and username. If one of these keys is missing, get throws and
					// parsing ends in the catch below.
					JSONObject jobj_user = (JSONObject) jobj.get("userid");
					String pic = (String) jobj_user.get("photourl");
					String name = (String) jobj_user.get("fullname");
					String uname = (String) jobj_user.get("username");
					// The username gets an @ prefix, so amy becomes @amy, and the full name is
					// stored through setHashtaggedzonetype.
					trendinghashtaghtsg.setUser_name("@" + uname);
					trendinghashtaghtsg.setThumbUrl(pic);
					trendinghashtaghtsg.setHashtaggedzonetype(name);
					// Optional keys that are absent are stored as an empty string instead of
					// ending the parse.
					if (!jobj.has("_id")) {
						trendinghashtaghtsg.set_id("");
					} else {
						trendinghashtaghtsg.set_id(jobj.getString("_id"));
					}
					if (!jobj.has("userid")) {
						trendinghashtaghtsg.setUser_id("");
					} else {
						trendinghashtaghtsg.setUser_id(jobj_user
								.getString("_id"));
					}
					if (!jobj.has("__v")) {
						trendinghashtaghtsg.set__v("");
					} else {
						trendinghashtaghtsg.set__v(jobj.getString("__v"));
					}
					if (!jobj.has("createdby")) {
						trendinghashtaghtsg.setCreatedby("");
					} else {
						trendinghashtaghtsg.setCreatedby(jobj
								.getString("createdby"));
					}
					if (!jobj.has("hashtag")) {
						trendinghashtaghtsg.setHashtag("");
					} else {
						trendinghashtaghtsg.setHashtag(jobj
								.getString("hashtag"));
					}
					if (!jobj.has("thought")) {
						trendinghashtaghtsg.setHashtaggedzonedescription("");
					} else {
						trendinghashtaghtsg.setHashtaggedzonedescription(jobj
								.getString("thought"));
					}
					if (!jobj.has("thumburl")) {
						trendinghashtaghtsg.setHashtaggedzonethumburl("");
					} else {
						trendinghashtaghtsg.setHashtaggedzonethumburl(jobj
								.getString("thumburl"));
					}
					if (!jobj.has("zoneurl")) {
						trendinghashtaghtsg.setHashtaggedzoneurl("");
					} else {
						trendinghashtaghtsg.setHashtaggedzoneurl(jobj
								.getString("zoneurl"));
					}
					if (!jobj.has("uploadtime")) {
						trendinghashtaghtsg.setUploadtime("");
					} else {
						trendinghashtaghtsg.setUploadtime(jobj
								.getString("uploadtime"));
					}

					// The entry's _id is stored a second time, as the hashtagged zone id.
					if (!jobj.has("_id")) {
						trendinghashtaghtsg.setHashtaggedzoneid("");
					} else {
						trendinghashtaghtsg.setHashtaggedzoneid(jobj
								.getString("_id"));
					}

					ConstData.arrtrendinghashtagThoughts
							.add(trendinghashtaghtsg);

				}
				// The adapter is built only after every entry has parsed, so the grid never shows
				// a partial list from this reply.
				hashtagthoughtAdapter = new TrandingHashtagAdapter(mContext,
						ConstData.arrtrendinghashtagThoughts);
				gridView.setAdapter(hashtagthoughtAdapter);

			} catch (Exception e) {
				// If parsing fails, the grid keeps its old adapter, the shared list holds only the
				// entries parsed before the error, and an unknown-format notice is shown.
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}
	}

}
