/*
 * Bound service that owns the chat connection's lifecycle. On creation it obtains the MyXMPP
 * singleton with the current profile's id and password and starts connecting; on destruction it
 * disconnects and resets MyXMPP's static instance and login flags so the next service creates a
 * fresh instance. It also keeps the WorkActivity that incoming chat messages are delivered to.
 */
package com.ixvitro.chatting;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.ixvitro.WorkActivity;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.model.ConstData;

public class MyService extends Service {
	private WorkActivity mWorkActivity;
    /**
     * Static, so the instance is reachable from anywhere while the service lives; it is not
     * cleared on destroy.
     */
    public static MyXMPP xmpp;
    public static ConnectivityManager cm;
    
    public void setWorkActivity(WorkActivity workActivity) {
    	mWorkActivity = workActivity;
    }
    
    public WorkActivity getWorkActivity() {
    	return this.mWorkActivity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind get this service wrapped in a LocalBinder, through which they can call
        // setWorkActivity.
        return new LocalBinder<MyService>(MyService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TheZoneApplication app = (TheZoneApplication) getApplication();
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getInstance returns any existing instance unchanged, so the server and credentials only
        // take effect when no instance exists; the profile must already hold the user's id and
        // password.
        xmpp = MyXMPP.getInstance(MyService.this, ConstData.CHAT_SERVER, app.getProfile().get_id(), app.getProfile().getPassword());
        xmpp.connect();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(xmpp != null){
	        if(MyXMPP.connection != null)
	            xmpp.disconnect();
        }
        MyXMPP.mInstance = null;	// the next service logs in anew, as the user then signed in
        MyXMPP.mbInstanceCreated = false;
        MyXMPP.mbLogined = false;
    }


    /**
     * Needs onCreate to have run first, since cm is only assigned there; true when an active
     * network is reported.
     */
    public static boolean isNetworkConnected(){
        return (cm.getActiveNetworkInfo() != null);
    }

}
