/*
 * Fetches the list of users recorded as looking at a zone. It hands an optional listener the count
 * reported by the server and the UserProfileEntity list.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.zone.GetLookUserListRequest;
import com.ixvitro.info.zone.GetLookUserListResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetLookListTask extends RequestTask{

    public interface onGetLookListListener {
        public void onGetLookList(int count, ArrayList<UserProfileEntity> data);
    }
    
    onGetLookListListener listener = null;
    JSONObject result = null;     
    public GetLookListTask(Context context, String zoneid, boolean showing, onGetLookListListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_LOOK_USERLIST_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetLookUserListRequest(zoneid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result yields count 0 and a null list, so listeners must null-check data.
                listener.onGetLookList(0, null);                
            }else{
                GetLookUserListResponse response = new Gson().fromJson(result.toString(), GetLookUserListResponse.class);
                // Count and list are passed through as parsed, without checking the status or
                // comparing the count to the list size.
                listener.onGetLookList(response.getCount(), response.getList());
            }
        }
    }

}
