/*
 * Posts a DeleteZoneRequest for one zone id to DELETE_ZONE_URL. It tells an optional listener
 * whether the response status equals STATUS_SUCCESS, and a null result reports false.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.DeleteZoneRequest;
import com.ixvitro.info.zone.DeleteZoneResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class DeleteZoneTask extends RequestTask{

    public interface onDeleteZoneListener {
        void onDeleteZone(boolean success);
    }
    
    onDeleteZoneListener listener = null;
    JSONObject result = null;     
    public DeleteZoneTask(Context context, String zoneid, boolean showing, onDeleteZoneListener listener) {
        super(context, null, showing);
        strUrl = ConstData.DELETE_ZONE_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new DeleteZoneRequest(zoneid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if (result == null){
                listener.onDeleteZone(false);
            }else{
                // The JSONObject is turned back into text so that Gson can map it onto
                // DeleteZoneResponse. Fields the response class lacks are ignored.
                DeleteZoneResponse response = new Gson().fromJson(result.toString(), DeleteZoneResponse.class);
                listener.onDeleteZone(response.getStatus() == ConstData.STATUS_SUCCESS ? true : false);
            }
        }
    }

}
