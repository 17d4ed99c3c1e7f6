/*
 * Base class for the app's JSON POST requests. Subclasses set strUrl and jsonRequest, and
 * optionally uploadFile; execution posts the body and parses the reply into a JSONObject.
 * onPostExecute checks the reply's status field before handing it to sendResult, which subclasses
 * override to notify their own listener. The wait dialog and its counter are static, so all
 * running tasks share one dialog.
 */
package com.ixvitro.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvitro.dialog.WaitDialog;
import com.ixvitro.model.ConstData;
import com.ixvitro.utils.HttpWorkClass;
import com.ixvitro.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends BaseNetTask {
	public static interface onExecuteListener {
		public void onExecute(JSONObject result);
	};

	/**
	 * Shared by every RequestTask, created only by a showing task that finds the counter at zero.
	 */
	static WaitDialog dlgLoading = null;
	/**
	 * Worked example: the first showing task moves the counter from 0 to 1, and a second task
	 * started meanwhile sees 1 and does nothing. When the first finishes, the counter drops from 1
	 * to 0 and the dialog is cancelled and cleared. The second then finds no dialog.
	 */
	static int progressDialogRetainCount = 0;

	String strUrl = "";
	Bundle params = new Bundle();
	String uploadFile = "";
	String jsonRequest = "";
	String authRequest = "";

	String contentName = "";

	onExecuteListener listener;
	Context context;

	public RequestTask(Context context, onExecuteListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		bShowDlg = false;
	}

	public RequestTask(Context context, onExecuteListener listener,
			boolean isShowing) {
		super(context);
		this.context = context;
		this.listener = listener;
		bShowDlg = isShowing;
	}

	public RequestTask(Context context, String url, Bundle params,
			onExecuteListener listener, boolean isShowing) {
		super(context);
		this.context = context;
		strUrl = url;
		this.params = params == null ? new Bundle() : params;
		this.listener = listener;
		bShowDlg = isShowing;
	}

	public RequestTask(Context context, String url, String jsonRequest,
			onExecuteListener listener, boolean isShowing) {
		super(context);
		this.context = context;
		strUrl = url;
		this.jsonRequest = jsonRequest;
		this.listener = listener;
		bShowDlg = isShowing;
	}

	public RequestTask(Context context, String url, Bundle params,
			onExecuteListener listener) {
		this(context, url, params, listener, false);
	}

	/**
	 * Shows the dialog only for tasks built with the showing flag, only when no dialog is counted,
	 * and only while ConstData.ProgressFlag is 0.
	 */
	@Override
	protected void onPreExecute() {
		if (bShowDlg) {
			if (progressDialogRetainCount == 0) {
				dlgLoading = new WaitDialog(context);
				dlgLoading.setCancelable(false);
				if (ConstData.ProgressFlag == 0) {
					dlgLoading.show();
					progressDialogRetainCount++;
				}
				// Requests to the my-zone list URL close the dialog at once and undo the count.
				if (strUrl.contains(ConstData.GET_MYZONE_LIST_URL)) {
					dlgLoading.dismiss();
					progressDialogRetainCount--;
				}
			}
		}

		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Object... args) {

		// Sends jsonRequest to strUrl. When uploadFile is set, the file variant of the post is
		// used instead.
		HttpWorkClass httpWork = new HttpWorkClass(this.strUrl, null, jsonRequest, contentName);

		String szResponse = TextUtils.isEmpty(uploadFile) ? httpWork
				.callHttpPost() : httpWork.callHttpPostWithFile(uploadFile);

		JSONObject ret = null;
		try {
			// An empty reply, or one that does not parse as a JSON object, yields null, which
			// onPostExecute treats as a failure.
			ret = szResponse.equals("") ? null : new JSONObject(szResponse
					.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Decrements only while the dialog is showing, and cancels and clears it once the count
		// drops to zero or below.
		if (dlgLoading != null && dlgLoading.isShowing()) {
			progressDialogRetainCount--;
			if (progressDialogRetainCount <= 0) {
				dlgLoading.cancel();
				dlgLoading = null;
			}
		}

		if (result == null) {
			try {
				sendResult(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// status arrives as a string and is parsed to an int. Any value other than
				// STATUS_SUCCESS shows an error and turns the result into null, so sendResult sees
				// either a success reply or null.
				int nStatus = Integer.parseInt(result.getString("status"));
				if (nStatus != ConstData.STATUS_SUCCESS) {
					// context must be an Activity here, or the cast throws.
					MyUtils.showErrorMsg((Activity) context, nStatus);
					result = null;
				}
			} catch (JSONException e1) {
				// A reply without a status key is treated as an unknown format and also becomes
				// null.
				showUnknownFormat(context);
				result = null;
			}
			// Exceptions thrown by a subclass's sendResult are logged and go no further.
			try {
				sendResult(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Default delivery for tasks built with an onExecuteListener. Subclasses that declare their
	 * own listener field hide this one and override this method.
	 */
	void sendResult(JSONObject result) {
		if (listener != null) {
			listener.onExecute(result);
		}
	}
}
