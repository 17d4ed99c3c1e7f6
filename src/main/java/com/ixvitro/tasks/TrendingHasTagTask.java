/*
 * Fetches trending hashtag posts and flattens each one into a Trending_HashTag_SetGet held in the
 * shared static list ConstData.arrtrendinghashtag. The request body is a
 * SearchUserTrandingHashTag, optionally built from a search value. When the reply arrives,
 * sendResult rebuilds the list from the reply's "list" array and then starts the Intent given to
 * the second constructor.
 */
package com.ixvitro.tasks;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.user.SearchUserTrandingHashTag;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.Trending_HashTag_SetGet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingHasTagTask extends RequestTask {
	onSearchUserListener listener = null;
	JSONObject result = null;
	/**
	 * Activity to launch after the list is filled; stays null when the first constructor is used.
	 */
	Intent in=null;
	private Trending_HashTag_SetGet ob;
	/**
	 * Like ids of the post being parsed; a fresh list is made for each post so items never share
	 * one.
	 */
	ArrayList<String> arr;
	int flag=0;
	public TrendingHasTagTask(Context context, boolean showing, onSearchUserListener listener) {
		super(context, null, showing);
		strUrl = ConstData.SERVER_API_URL + "/trending/hashtag/posts";
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SearchUserTrandingHashTag());
	}

	public TrendingHasTagTask(Intent mIntent, Context context, String svalue, boolean showing, onSearchUserListener listener) {
		super(context, null, showing);
		in=mIntent;
		strUrl = ConstData.SERVER_API_URL + "/trending/hashtag/posts";
		this.listener = listener;
		jsonRequest = new Gson().toJson(new SearchUserTrandingHashTag(svalue));
	}
	
	@Override
	void sendResult(JSONObject result) {

		// The shared list is replaced before any parsing, so a null reply leaves it empty, and a
		// reply that fails partway keeps only the posts parsed before the failure.
		ConstData.arrtrendinghashtag=new ArrayList<Trending_HashTag_SetGet>();
		if (result != null)
		{
		try	{
			JSONArray jarr = result.getJSONArray("list"); 
			for(int i=0; i<jarr.length(); i++)
			{
				flag=0;
				arr=new ArrayList<String>();
				Trending_HashTag_SetGet obtrendinghashtag=new Trending_HashTag_SetGet();
				 JSONObject jobj = jarr.getJSONObject(i);  

				 // Photo, full name and username come from the embedded userid object; the
				 // username is stored with an "@" prefix, so "user1" becomes "@user1".
				 JSONObject jobj_user=(JSONObject)jobj.get("userid");
				 String pic=(String)jobj_user.get("photourl");
				 String fullname=(String)jobj_user.get("fullname");
				 obtrendinghashtag.setThumbUrl(pic);
				 String uname=(String)jobj_user.get("username");
				 obtrendinghashtag.setUser_name("@"+uname);
				 obtrendinghashtag.setHashtaggedzonetype(fullname);
				  JSONArray jarr_msgs = jobj.getJSONArray("msgs");  
				  // Comment count is set only when msgs is non-empty; an empty array leaves it
				  // unset.
				  if(jarr_msgs.length()>0)
					  obtrendinghashtag.setComm_count(""+jarr_msgs.length());
				  JSONArray jarr_likes = jobj.getJSONArray("likes");  
				  // Like count is the array length as text and each entry is copied with toString,
				  // so three ids give "3" and a three-item list; an empty array gives "0" and no
				  // list.
				  if(jarr_likes.length()>0){
					  obtrendinghashtag.setLike_count(""+jarr_likes.length());
					  for (int c = 0 ; c <jarr_likes.length() ; c ++  ){
						  arr.add(jarr_likes.get(c).toString());
					  }
					  obtrendinghashtag.setArr_likes(arr);
				  }
				  else
					  obtrendinghashtag.setLike_count("0");

				  // Each optional field falls back to an empty string when its key is absent; the
				  // post's _id feeds both the id and, further down, the hashtagged zone id.
				  if(!jobj.has("_id")){
					  obtrendinghashtag.set_id("");
				  }
				  else
					  obtrendinghashtag.set_id(jobj.getString("_id"));
				  
				  // The user id is read from the embedded user object's _id, not from the post
				  // itself.
				  if(!jobj.has("userid")){
					  obtrendinghashtag.setUser_id("");
				  }
				  else
					  obtrendinghashtag.setUser_id(jobj_user.getString("_id"));
					  
				  if(!jobj.has("__v")){
					  obtrendinghashtag.set__v("");
				  }
				  else
					  obtrendinghashtag.set__v(jobj.getString("__v"));

				  if(!jobj.has("createdby")){
					  obtrendinghashtag.setCreatedby("");
				  }
				  else
					  obtrendinghashtag.setCreatedby(jobj.getString("createdby"));
				  
				  if(!jobj.has("hashtag")){
					  obtrendinghashtag.setHashtag("");
				  }
				  else
					  obtrendinghashtag.setHashtag(jobj.getString("hashtag"));
					  
				  if(!jobj.has("description")){
					  obtrendinghashtag.setHashtaggedzonedescription("");
				  }
				  else
					  obtrendinghashtag.setHashtaggedzonedescription(jobj.getString("description"));

				  if(!jobj.has("thumburl")){
					  obtrendinghashtag.setHashtaggedzonethumburl("");
				  }
				  else
					  obtrendinghashtag.setHashtaggedzonethumburl(jobj.getString("thumburl"));

				  if(!jobj.has("kind")){
					  obtrendinghashtag.setKind("");
				  }
				  else
					  obtrendinghashtag.setKind(jobj.getString("kind"));
					  
				  if(!jobj.has("zoneurl")){
					  obtrendinghashtag.setHashtaggedzoneurl("");
				  }
				  else
					  obtrendinghashtag.setHashtaggedzoneurl(jobj.getString("zoneurl"));

				  if(!jobj.has("uploadtime")){
					  obtrendinghashtag.setUploadtime("");
				  }
				  else
					  obtrendinghashtag.setUploadtime(jobj.getString("uploadtime"));
					  
				  if(!jobj.has("_id")){
					  obtrendinghashtag.setHashtaggedzoneid("");
				  }
				  else
					  obtrendinghashtag.setHashtaggedzoneid(jobj.getString("_id"));
					  
				 ob=new Trending_HashTag_SetGet();
				 ConstData.arrtrendinghashtag.add(obtrendinghashtag);
			}
			}
			catch(Exception e)
			{
				// Any parse or cast error shows the unknown-format message and returns before the
				// Intent is started.
				showUnknownFormat(context);
				e.printStackTrace();
				return;
			}
			}
		// Reached for a null reply too; any exception from startActivity is swallowed.
		try{
			mContext.startActivity(in);
			}
			catch(Exception ex){}
	}
	
	public interface onSearchUserListener {
		public void onSearchUser(ArrayList<UserProfileEntity> users);
	}
	
}
