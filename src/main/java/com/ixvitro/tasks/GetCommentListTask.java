/*
 * Fetches the comments for one zone using GetMessageListForZoneRequest and its response type. It
 * hands the listener the count reported by the server and the list of CommentInfo.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.zone.GetMessageListForZoneRequest;
import com.ixvitro.info.zone.GetMessageListForZoneResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCommentListTask extends RequestTask{

    public interface onGetCommentListListener {
        public void onGetCommentList(int count, ArrayList<GetMessageListForZoneResponse.CommentInfo> data);
    }
    
    onGetCommentListListener listener = null;
    JSONObject result = null;     
    public GetCommentListTask(Context context, String zoneid, boolean showing, onGetCommentListListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_LIST_OF_COMMENT_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetMessageListForZoneRequest(zoneid));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result yields count 0 and a null list, so listeners must null-check data
                // rather than expect an empty list.
                listener.onGetCommentList(0, null);                
            }else{
                GetMessageListForZoneResponse response = new Gson().fromJson(result.toString(), GetMessageListForZoneResponse.class);
                // The count comes from the response and is passed through without comparing it to
                // the list size. The status is not checked here.
                listener.onGetCommentList(response.getCount(), response.getList());
            }
        }
    }

}
