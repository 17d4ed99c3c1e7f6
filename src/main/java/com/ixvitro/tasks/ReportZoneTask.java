/*
 * Sends a report for one zone id and returns nothing to the caller.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvitro.model.ConstData;

import org.json.JSONObject;

public class ReportZoneTask extends RequestTask {
	
	JSONObject result = null;
	
	public ReportZoneTask(Context context, String zoneid, boolean showing) {
		super(context, null, showing);
		strUrl = ConstData.REPORT_ZONE_URL;
		jsonRequest = new Gson().toJson(new ReportZoneRequest(zoneid));
	}
	
	/**
	 * Overrides the base sendResult, so the reply is not forwarded to onExecute.
	 */
	void sendResult(JSONObject result) {
		
		if (listener != null) {
                    
		}
	}
        
        /**
         * Gson serializes this object's zoneid field, so the request body is a JSON object holding
         * the zone id under that name.
         */
        private class ReportZoneRequest {
            private String zoneid;
            
            ReportZoneRequest(String zoneid) {
                this.zoneid = zoneid;
            }
        }
}
