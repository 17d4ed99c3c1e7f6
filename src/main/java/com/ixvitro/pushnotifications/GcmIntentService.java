/*
 * Handles push messages delivered through Google Cloud Messaging on a background worker thread.
 * onHandleIntent keeps only ordinary data messages and builds a NotificationEntity from the sender
 * JSON, message and upload time extras. It passes the entity to receiveNotification only when a
 * sender username is present. receiveNotification hands the entity to the running WorkActivity
 * when the application has one, and otherwise records a preference flag. In both cases it then
 * posts a system notification that opens WorkActivity, and the wake lock taken by
 * GcmBroadcastReceiver is released at the end of every call, whether or not a notification was
 * shown.
 */
package com.ixvitro.pushnotifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.ixvitro.R;
import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.NotificationEntity;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.PrefManager;

public class GcmIntentService extends IntentService{

	/**
	 * Every notification is posted under this one ID, so each new push replaces the previous one
	 * in the status bar instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;

	public GcmIntentService() {
        super("GcmIntentService");
    }
	
	@Override
	public void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Only regular messages are handled; other message types are ignored.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {  // has effect of unparcelling Bundle
            // Post notification of received message.
            LogUtil.i("Push Notification Received: " + extras.toString());
            NotificationEntity notifyEntity = new NotificationEntity();
            // The sender extra holds a UserProfileEntity as JSON. Gson returns null when the extra
            // is absent, and the check below then drops the message without any notification.
            UserProfileEntity sender = new Gson().fromJson(intent.getStringExtra("sender"), UserProfileEntity.class);
            notifyEntity.setSender(sender);
            notifyEntity.setMessage(intent.getStringExtra("message"));
            notifyEntity.setUploadtime(intent.getStringExtra("uploadtime"));
            
            if(sender != null && sender.getUsername() != null){
                receiveNotification(notifyEntity);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent); 
    }
	
	private void receiveNotification(NotificationEntity notifyEntity){
	    TheZoneApplication theApp = TheZoneApplication.TheApp;
        // TheApp is a static reference that can be null, for example when the process was started
        // only to handle this push. Without a live WorkActivity, the GotoNotification preference
        // is set to true instead of delivering the entity.
        if(theApp != null && theApp.getWorkActivity() != null){
            theApp.getWorkActivity().receiveNotification(notifyEntity);
        }else{
            PrefManager.savePrefBoolean(getApplicationContext(), "GotoNotification", true);
        }
           
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, WorkActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing WorkActivity to the front and
        // delivers the intent to it, rather than starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0 before this
        // one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The ticker uses the sender's username, which onHandleIntent has already checked to be
        // non-null before calling here.
        Notification mNotification = new Notification.Builder(this)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(notifyEntity.getMessage())
        .setTicker(notifyEntity.getSender().getUsername())
        .setSmallIcon(R.drawable.ic_launcher)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(contentIntent)
        .build();
        
        //Set the notification vibration
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;   
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	
}
