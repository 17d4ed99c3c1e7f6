/*
 * Prepares a request to FORGOT_URL whose body is a JSON object holding only the given email. The
 * showing flag passed to the superclass is fixed to false.
 */
package com.ixvitro.tasks;

import android.content.Context;

import com.ixvitro.model.ConstData;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotTask extends RequestTask{
    public ForgotTask(Context context, String email) {
        super(context, null, false);
        strUrl = ConstData.FORGOT_URL;           
        JSONObject jsonObj = new JSONObject();
        try {            
            jsonObj.put("email", email);
            // jsonRequest is assigned only after the put succeeds. If put throws, the exception is
            // logged and this field is not set.
            jsonRequest = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }    
    }

    @Override
    void sendResult(JSONObject result) {
        if (listener != null){            
        }
    }
}
