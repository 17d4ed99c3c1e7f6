/*
 * Fetches one page of the user's zones of a given type, using a time base, a direction and a count
 * forwarded in GetZoneIDSRequest. It reports the server's count and the ZoneEntity list to an
 * optional listener.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.info.ZoneEntity;
import com.ixvitro.info.zone.GetZoneIDSRequest;
import com.ixvitro.info.zone.GetZoneIDSResponse;
import com.ixvitro.model.ConstData;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetMyZoneListTask extends RequestTask{

    public interface onGetMyZoneListListener {
        void onGetMyZoneList(int count, ArrayList<ZoneEntity> zones);
    }
    
    onGetMyZoneListListener listener = null;
    JSONObject result = null;     
    public GetMyZoneListTask(Context context, String zonetype, String timebase, String direction, int count, boolean showing, onGetMyZoneListListener listener) {
        super(context, null, showing);
        strUrl = ConstData.GET_MYZONE_LIST_URL;
        this.listener = listener;
        jsonRequest = new Gson().toJson(new GetZoneIDSRequest(zonetype, timebase, direction, count));
    }
    
    @Override
    void sendResult(JSONObject result) {
        if (listener != null){
            if(result == null){
                // A null result yields count 0 and a null list, not an empty one.
                listener.onGetMyZoneList(0, null);                
            }else{
                GetZoneIDSResponse response = new Gson().fromJson(result.toString(), GetZoneIDSResponse.class);
                // The count and list are taken from the response as parsed. The status is not
                // checked, so listeners see whatever the server returned.
                listener.onGetMyZoneList(response.getCount(), response.getList());
            }
        }
    }

}
