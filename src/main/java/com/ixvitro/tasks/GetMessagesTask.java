/*
 * Fetches one page of messages exchanged with another user. The page is defined by a time base, a
 * direction and a count, all forwarded unchanged in GetMessagesRequest. The listener receives a
 * success flag and the parsed message list.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.info.user.GetMessagesRequest;
import com.ixvitro.info.user.GetMessagesResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetMessagesTask extends RequestTask{

    public interface onGetMessagesListener {
        void onGetMessages(boolean success, ArrayList<MessageEntity> messages);
    }
    
    onGetMessagesListener listener = null;
    JSONObject result = null;     
    public GetMessagesTask(Context context, String other_id, String timebase, String direction, int count, boolean showing, onGetMessagesListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_MESSAGES_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetMessagesRequest(other_id, timebase, direction, count));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result reports failure with a null list.
                listener.onGetMessages(false, null);                
            }else{
                GetMessagesResponse response = new Gson().fromJson(result.toString(), GetMessagesResponse.class);
                // Success means the status equals STATUS_SUCCESS. The response list is passed
                // along even when success is false.
                listener.onGetMessages(response.getStatus() == ConstData.STATUS_SUCCESS ? true : false, response.getList());
            }
        }
    }

}
