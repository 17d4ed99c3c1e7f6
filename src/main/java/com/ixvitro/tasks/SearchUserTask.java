/*
 * Searches users and returns the results two ways. It fills ConstData.contact_details with name,
 * username and photo url from the reply's "list" array, then Gson-parses the same reply into
 * SearchUserListResponse and passes its list to the listener. The username constructor uses
 * ConstData.SEARCH_USERS_URL. The other two use SEARCH_USERS_URL_WITHOUT_api, and the Intent
 * variant also stores the given Intent in the field in.
 */
package com.ixvitro.tasks;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserListRequest;
import com.ixvitro.info.user.SearchUserListResponse;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Contacts_SetGet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserTask extends RequestTask {

	/**
	 * Overwritten for each parsed row, so after sendResult it holds the last contact built.
	 */
	Contacts_SetGet ob = null;
	onSearchUserListener listener = null;
	JSONObject result = null;
	Intent in;
	
	public SearchUserTask(Context context, String username, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SEARCH_USERS_URL;
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchUserListRequest(username));
	}
	
	public SearchUserTask(Context context, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SEARCH_USERS_URL_WITHOUT_api;
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchUserListRequest());
	}
	
	public SearchUserTask(Intent in, Context context, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SEARCH_USERS_URL_WITHOUT_api;
		this.listener = listener;
		this.in = in;

		jsonRequest = new Gson()
				.toJson(new SearchUserListRequest());
	}

	@Override
	void sendResult(JSONObject result) {
		JSONObject jobj;
		JSONArray jarr;
		if (result != null) {
			try {
				jarr = result.getJSONArray("list");
				ConstData.contact_details = new ArrayList<Contacts_SetGet>();
				for(int i = 0; i < jarr.length(); i++){
					jobj = jarr.getJSONObject(i);
					ob = new Contacts_SetGet();
					// A missing field becomes an empty string rather than stopping the row, so
					// only a missing "list" array or a non-object element reaches the catch.
					if(jobj.has("fullname"))
						ob.setName(jobj.getString("fullname"));
					else
						ob.setName("");
					if(jobj.has("username"))
						ob.setuserName(jobj.getString("username"));
					else
						ob.setuserName("");
					if(jobj.has("photourl"))
						ob.setprofileImg(jobj.getString("photourl"));
					else
						ob.setprofileImg("");
					ConstData.contact_details.add(ob);
				}
			} catch (Exception e) {
				// Clearing the parameter makes the listener below receive null instead of a Gson
				// parse of a reply whose shape did not match.
				result = null;
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}

		if (listener != null) {
			if (result == null) {
				listener.onSearchUser(null);
			} else {
				// Gson reads the reply a second time, independently of the contact_details list
				// built above.
				SearchUserListResponse feedback = new Gson().fromJson(result.toString(), SearchUserListResponse.class);				
				listener.onSearchUser(feedback.getList());
			}
		}
	}
	
	public interface onSearchUserListener {
		void onSearchUser(ArrayList<UserProfileEntity> list);
	}

}
