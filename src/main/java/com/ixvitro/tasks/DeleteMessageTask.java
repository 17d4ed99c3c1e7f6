/*
 * Sends a delete request for one message id and reports success to an optional listener. On any
 * non-null result it first switches the WorkActivity captured at construction to the my-message
 * page and then to the chat room page. If that switch throws, the result is treated as a failure.
 * Otherwise success means the parsed DeleteMessageResponse status equals STATUS_SUCCESS.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.zone.DeleteMessageRequest;
import com.ixvitro.info.zone.DeleteMessageResponse;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class DeleteMessageTask extends RequestTask{

    public interface onDeleteMessageListener {
        void onDeleteMessageZone(boolean success);
    }
    
    onDeleteMessageListener listener = null;
    JSONObject result = null;
    WorkActivity workActivity;     
    public DeleteMessageTask(Context context, String messageid, boolean showing, onDeleteMessageListener listener) {
        super(context, null, showing);
        // TheApp is dereferenced directly here, so it must already be set when the task is
        // constructed.
        workActivity = TheZoneApplication.TheApp.getWorkActivity();
        strUrl = ConstData.DELETE_MESSAGE_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new DeleteMessageRequest(messageid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (result != null){
            try{
                workActivity.gotoPage(WorkActivity.GOTOPAGE_MYMESSAGE);
                workActivity.gotoPage(WorkActivity.GOTOPAGE_CHATROOM);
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
                listener.onDeleteMessageZone(false);
            }else{
                DeleteMessageResponse response = new Gson().fromJson(result.toString(), DeleteMessageResponse.class);
                listener.onDeleteMessageZone(response.getStatus() == ConstData.STATUS_SUCCESS ? true : false);
            }
        }
    }

}
