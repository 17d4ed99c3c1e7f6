/*
 * Sends a delete request for one thought id and reports success to an optional listener. On any
 * non-null result it first switches the WorkActivity captured at construction to the my-zone page
 * and then to the thought zone page. If that switch throws, the result is treated as a failure.
 * Otherwise success means the parsed DeleteThoughtResponse status equals STATUS_SUCCESS.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.zone.DeleteThoughtRequest;
import com.ixvitro.info.zone.DeleteThoughtResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class DeleteThoughtTask extends RequestTask{

    public interface onDeleteThoughtListener {
        void onDeleteThoughtZone(boolean success);
    }
    
    onDeleteThoughtListener listener = null;
    JSONObject result = null;
    WorkActivity workActivity;     
    public DeleteThoughtTask(Context context, String thoughtid, boolean showing, onDeleteThoughtListener listener) {
        super(context, null, showing);
        // TheApp is dereferenced directly here, so it must already be set when the task is
        // constructed.
        workActivity = TheZoneApplication.TheApp.getWorkActivity();
        strUrl = ConstData.DELETE_THOUGHT_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new DeleteThoughtRequest(thoughtid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (result != null){
            try{
                workActivity.gotoPage(WorkActivity.GOTOPAGE_MYZONE);
                workActivity.gotoPage(WorkActivity.GOTOPAGE_THOUGHTZONE);
            }catch(Exception e){
                // Any exception from the page switches, including one caused by a null
                // workActivity, shows an invalid-response toast and makes the listener receive
                // false.
                result = null;
                showUnknownFormat(context);
                e.printStackTrace();
            }
        }
        
        if (listener != null){
            if (result == null){
                listener.onDeleteThoughtZone(false);
            }else{
                DeleteThoughtResponse response = new Gson().fromJson(result.toString(), DeleteThoughtResponse.class);
                listener.onDeleteThoughtZone(response.getStatus() == ConstData.STATUS_SUCCESS ? true : false);
            }
        }
    }

}
