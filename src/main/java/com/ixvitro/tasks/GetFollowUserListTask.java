/*
 * Fetches either the users a given user follows or that user's followers, chosen by one flag. It
 * reports the server's count and user list to an optional listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.follow.GetFollowUserListRequest;
import com.ixvitro.info.follow.GetFollowUserListResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetFollowUserListTask extends RequestTask{

    public interface onGetFollowUserListListener {
        public void onGetFollowUserList(int count, ArrayList<UserProfileEntity> data);
    }
    
    onGetFollowUserListListener listener = null;
    JSONObject result = null;     
    public GetFollowUserListTask(Context context, String selectuserid, boolean bFollowing, boolean showing, onGetFollowUserListListener listener) {
        super(context, null, showing);
        // True selects the following list and false the followers list. Both endpoints receive the
        // same GetFollowUserListRequest built from selectuserid.
        strUrl = bFollowing == true ? ConstData.GET_FOLLOWING_USER_LIST_URL : ConstData.GET_FOLLOWERS_USER_LIST_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetFollowUserListRequest(selectuserid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result yields count 0 and a null list, not an empty one.
                listener.onGetFollowUserList(0, null);                
            }else{
                GetFollowUserListResponse response = new Gson().fromJson(result.toString(), GetFollowUserListResponse.class);
                listener.onGetFollowUserList(response.getCount(), response.getList());
            }
        }
    }

}
