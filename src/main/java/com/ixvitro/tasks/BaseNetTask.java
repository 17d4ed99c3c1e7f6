/*
 * Base for AsyncTasks that return a JSONObject and report problems as short toasts on the given
 * context. The bShowDlg flag is true by default, and clearing it silences every message routed
 * through showResultMsg.
 */
package com.ixvitro.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

public abstract class BaseNetTask extends AsyncTask<Object, Long, JSONObject> {

    Context mContext;
    boolean bShowDlg = true;

    public BaseNetTask(Context context) {
        mContext = context;
    }

    public void showNetworkError(Context context) {
        showResultMsg(context, "Network Connection Error");
    }

    public void showUnknownFormat(Context context) {
         showResultMsg(context, "Invalid Server Response");
    }

    /**
     * Toasts need a thread with a Looper, so call this from UI-thread callbacks, not from
     * doInBackground.
     */
    public void showResultMsg(Context context, String strMsg) {
        if (bShowDlg) {
            Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
