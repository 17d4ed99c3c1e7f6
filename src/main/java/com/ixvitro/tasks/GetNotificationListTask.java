/*
 * Fetches the notifications of one numeric type and hands the parsed list to an optional listener.
 * No count or status is reported.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.server.GetNotificationListRequest;
import com.ixvitro.info.server.GetNotificationListResponse;
import com.ixvitro.model.ConstData;

import java.util.List;

import org.json.JSONObject;

public class GetNotificationListTask extends RequestTask{

    public interface onGetNotificationListListener {
        void onGetNotificationList(List<NotificationEntity> list);
    }
    
    onGetNotificationListListener listener = null;
    JSONObject result = null;     
    public GetNotificationListTask(Context context, int notification_type, boolean showing, onGetNotificationListListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_NOTIFICATION_LIST_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetNotificationListRequest(notification_type));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result reports a null list. This is the only failure signal the listener
                // gets.
                listener.onGetNotificationList(null);                
            }else{
                GetNotificationListResponse response = new Gson().fromJson(result.toString(), GetNotificationListResponse.class);
                // The status is not examined here. A reply without a list field reaches the
                // listener as null, the same as a null result.
                listener.onGetNotificationList(response.getList());
            }
        }
    }

}
