/*
 * Fetches the current user's messages from GET_MYMESSAGES_URL without assigning jsonRequest. It
 * parses the reply with the same GetMessagesResponse type used by GetMessagesTask.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.user.GetMessagesResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetMyMessagesTask extends RequestTask{

    public interface onGetMyMessagesListener {
        void onGetMyMessages(boolean success, ArrayList<MessageEntity> messages);
    }
    
    onGetMyMessagesListener listener = null;
    JSONObject result = null;     
    public GetMyMessagesTask(Context context, boolean showing, onGetMyMessagesListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_MYMESSAGES_URL;
        this.listener = listener;
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result reports failure with a null list.
                listener.onGetMyMessages(false, null);                
            }else{
                GetMessagesResponse response = new Gson().fromJson(result.toString(), GetMessagesResponse.class);
                // Success means the status equals STATUS_SUCCESS. The response list is passed
                // along even when success is false.
                listener.onGetMyMessages(response.getStatus() == ConstData.STATUS_SUCCESS ? true : false, response.getList());
            }
        }
    }

}
