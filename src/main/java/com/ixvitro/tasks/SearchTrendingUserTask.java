/*
 * Loads trending users into ConstData.trandinguser and then calls the listener with null. The
 * username constructor posts to ConstData.SEARCH_USERS_URL and the no-argument one to
 * "/trending/user". Each element of the reply's "result" array holds the user fields inside a
 * nested "_id" object.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchTrendingUserListRequest;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.TrandUserSetGEt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTrendingUserTask extends RequestTask {

	onSearchUserListener listener = null;
	JSONObject result = null;

	public SearchTrendingUserTask(Context context, String username, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SEARCH_USERS_URL;
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchTrendingUserListRequest(username));
	}
	
	public SearchTrendingUserTask(Context context, boolean bProgress,
			onSearchUserListener listener) {
		super(context, null, bProgress);

		strUrl = ConstData.SERVER_API_URL + "/trending/user";
		this.listener = listener;

		jsonRequest = new Gson()
				.toJson(new SearchTrendingUserListRequest());
	}

	@Override
	void sendResult(JSONObject result) {
		JSONObject jobj;
		JSONArray jarr;
		
		try {
			// The list is reset before the null check, so a missing reply leaves it empty rather
			// than holding the previous users.
			ConstData.trandinguser = new ArrayList<TrandUserSetGEt>();
			if (result != null) {
				 jarr = result.getJSONArray("result");
				if(jarr.length()>0)
				{
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject jsonObject = jarr.getJSONObject(i);
						// An element without a complete "_id" object is skipped on its own, and
						// the rest of the array is still read.
						try {
							 jobj = jsonObject.getJSONObject("_id");
							TrandUserSetGEt trandeusersetget = new TrandUserSetGEt();
							
							trandeusersetget.setUserid(jobj.getString("userid"));
							trandeusersetget.setEmail(jobj.getString("email"));
							trandeusersetget.setFullname(jobj.getString("fullname"));
							trandeusersetget.setPhotourl(jobj.getString("photourl"));
							trandeusersetget.setUsername(jobj.getString("username"));
							
							ConstData.trandinguser.add(trandeusersetget);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}

		} catch (Exception e) {
			// Reached when the reply has no "result" array. It shows the unknown-format message,
			// and the listener is still called afterwards.
			showUnknownFormat(context);
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onSearchUser(null);
		}
	}
	
	public interface onSearchUserListener {

		void onSearchUser(ArrayList<UserProfileEntity> list);
	}

}
