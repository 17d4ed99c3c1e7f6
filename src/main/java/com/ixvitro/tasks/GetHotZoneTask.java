/*
 * Requests the hot zone from GET_HOT_ZONE_URL without assigning jsonRequest. It passes the winner,
 * title, web URL and URL list from a successful response to an optional listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.server.GetHotZoneResponse;
import com.ixvitro.model.ConstData;

import java.util.List;

import org.json.JSONObject;

public class GetHotZoneTask extends RequestTask{

    public interface onGetHotZoneListener {
        public void onGetHotZone(UserProfileEntity winner, String title, String webUrl, List<String> urls);
    }
    
    onGetHotZoneListener listener = null;
    JSONObject result = null;     
    public GetHotZoneTask(Context context, boolean showing, onGetHotZoneListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_HOT_ZONE_URL;
        this.listener = listener;
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result reports a null winner and a null list, with empty strings for the
                // title and web URL.
                listener.onGetHotZone(null, "", "", null);                
            }else{
                GetHotZoneResponse response = new Gson().fromJson(result.toString(), GetHotZoneResponse.class);
                // Only a response whose status equals STATUS_SUCCESS reaches the listener. A
                // parsed response with any other status produces no callback.
                if(response.getStatus() == ConstData.STATUS_SUCCESS){
                    listener.onGetHotZone(response.getWinner(), response.getTitle(), response.getWebUrl(), response.getUrls());
                }
            }
        }
    }

}
