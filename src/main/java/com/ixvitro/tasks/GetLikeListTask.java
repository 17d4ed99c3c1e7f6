/*
 * Fetches the list of users recorded as liking a zone. It hands an optional listener the count
 * reported by the server and the UserProfileEntity list.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.zone.GetLikeUserListRequest;
import com.ixvitro.info.zone.GetLikeUserListResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetLikeListTask extends RequestTask{

    public interface onGetLikeListListener {
        public void onGetLikeList(int count, ArrayList<UserProfileEntity> data);
    }
    
    onGetLikeListListener listener = null;
    JSONObject result = null;     
    public GetLikeListTask(Context context, String zoneid, boolean showing, onGetLikeListListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_LIKE_USERLIST_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetLikeUserListRequest(zoneid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result yields count 0 and a null list, so listeners must null-check data.
                listener.onGetLikeList(0, null);                
            }else{
                GetLikeUserListResponse response = new Gson().fromJson(result.toString(), GetLikeUserListResponse.class);
                // Count and list are passed through as parsed, without checking the status or
                // comparing the count to the list size.
                listener.onGetLikeList(response.getCount(), response.getList());
            }
        }
    }

}
