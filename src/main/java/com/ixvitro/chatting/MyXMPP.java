/*
 * Wraps a Smack XMPP connection for chat. MyService creates one instance, which connects and logs
 * in on a background thread, announces presence, and registers a listener that turns JSON chat
 * bodies into MessageItem objects for the WorkActivity, or into a notification when the
 * application has no WorkActivity. Outgoing messages are sent as JSON carrying the sender's name
 * and a photo URL with the server address prepended; incoming ones have that prefix stripped
 * again. The static connection, mInstance and login flags are shared with MyService, which resets
 * them on destroy; setConnection compares mInstance with this so a late login from a replaced
 * instance is disconnected instead of taking over.
 */
package com.ixvitro.chatting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvitro.R;
import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.MessageEntity;
import com.ixvitro.model.ConstData;
import com.ixvitro.model.MessageItem;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.utils.MyUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

public class MyXMPP {
    /**
     * Static, so each new instance overwrites the credentials of the previous one.
     */
    public static String loginUser;
    public static String passwordUser;

    /**
     * Set by the first getInstance call and reset to false by MyService.onDestroy.
     */
    public static boolean mbInstanceCreated = false;
    public static MyXMPP mInstance = null;
    
    private MyService mService;
    private String serverAddress;

    /**
     * Static, shared by every instance; null until a login succeeds, and set back to null after a
     * failed connect or login.
     */
    public static org.jivesoftware.smack.XMPPConnection connection;

    /**
     * Set only when the instance that logged in is still the current one.
     */
    public static boolean mbLogined = false;
    
    private Gson gson;

    /**
     * Only stores its arguments; nothing is sent to the network until connect() is called.
     */
    public MyXMPP(MyService context, String serverAdress, String logiUser, String passwordser) {
        this.serverAddress = serverAdress;
        this.loginUser = logiUser;
        this.passwordUser = passwordser;
        this.mService = context;
        gson = new Gson();
    }

    /**
     * Not synchronized; the arguments are used only when no instance exists yet, and are otherwise
     * ignored.
     */
    public static MyXMPP getInstance(MyService context, String server, String user, String pass) {
        if(mInstance == null) {
            mInstance = new MyXMPP(context, server, user, pass);
            mbInstanceCreated = true;
        }
        return mInstance;
    }

    public void disconnect() {
        final XMPPConnection connection = MyXMPP.connection;	// this service's own: the next service's may be set before the thread runs
    	// The disconnect runs on its own thread, and callers check that MyXMPP.connection is
    	// non-null first, as MyService.onDestroy does.
    	Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                connection.disconnect();
            }
        });
        t.start();
    }

    public void connect() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                // Create a connection
                ConnectionConfiguration connConfig = new ConnectionConfiguration(
                		serverAddress, 5222, serverAddress);
                // A local connection, visible to the rest of the class only once setConnection
                // stores it after a successful login.
                XMPPConnection connection = new XMPPConnection(connConfig);

                // A failed connect is logged and clears the shared connection, but the login
                // attempt below still runs and its exception is caught there.
                try {
                    connection.connect();
                    Log.i("TheZone - ", "Connected to " + connection.getHost());
                } catch (XMPPException ex) {
                    Log.e("TheZone - ", "Failed to connect to " + connection.getHost());
                    Log.e("TheZone - ", ex.toString());
                    setConnection(null);
                }catch (Exception e) {
                	e.printStackTrace();
				}
                try {
                    // The login JID is the user id followed by "@" and the server, the same form
                    // sendMessage uses for receivers.
                    connection.login(loginUser + "@" + serverAddress, passwordUser);
                    Log.i("TheZone - ", "Logged in as " + connection.getUser());

                    Presence presence = new Presence(Presence.Type.available);
                    // An available presence marks the user online so the server delivers chat
                    // messages to this session.
                    connection.sendPacket(presence);
                    setConnection(connection);
                    if (mInstance == MyXMPP.this) mbLogined = true;
                } catch (XMPPException ex) {
                    Log.e("TheZone - ", "Failed to log in as " + loginUser);
                    Log.e("TheZone - ", ex.toString());
                    setConnection(null);
                }catch (Exception e) {
                	e.printStackTrace();
				}
            }
        });
        t.start();
    }

    public void setConnection(XMPPConnection connection) {
        // The check against mInstance covers both a successful and a failed login that finishes
        // late.
        if (mInstance != this) {	// its service was destroyed before this login ended: the chat is the next service's
            if (connection != null) connection.disconnect();
            return;
        }
        // Assigns the static field shared by all instances.
        this.connection = connection;
        if (connection != null) {
            // Add a packet listener to get messages sent to us
        	PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
            connection.addPacketListener(new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;
                    // Skips chat messages without a body, such as typing notifications, which
                    // would fail JSON parsing.
                    if (message.getType() == Message.Type.chat && message.getBody() != null) {
                    	String szBody = message.getBody();
                    	
                        LogUtil.d("recv message="+szBody);
                        try {
                        	JSONObject jsonMessage = new JSONObject(szBody);  
                        	
                        	MessageEntity messageEntity = new MessageEntity();
                        	
                        	TheZoneApplication app = TheZoneApplication.TheApp;
                        	// The sender id is the part of the JID before "@", so "u42@host/res"
                        	// gives "u42".
                        	String szSenderId = message.getFrom().split("@")[0];
                        	
                        	// Only "_id" and "thumburl" are optional; if "msgType", "message",
                        	// "username" or "photourl" is missing, a JSONException is thrown and
                        	// the message is dropped.
                        	messageEntity.set_id(jsonMessage.has("_id") ? jsonMessage.getString("_id") : null);
                        	messageEntity.setSender_id(szSenderId);
                        	messageEntity.setReceiver_id(app.getProfile().get_id());
                        	messageEntity.setMessage_type(jsonMessage.getString("msgType"));
                        	messageEntity.setContent_text(jsonMessage.getString("message"));
                        	messageEntity.setThumburl(jsonMessage.has("thumburl") ? jsonMessage.getString("thumburl") : "");
                        	// The upload time is when this device received the message, not when
                        	// it was sent.
                        	messageEntity.setUpload_time(MyUtils.getTimeStamp());
                        	
                        	String username = jsonMessage.getString("username");
                        	String photourl = jsonMessage.getString("photourl");
                        	String serverUrl = new String(ConstData.SERVER_URL);
                        	// If photourl is SERVER_URL followed by "p.jpg", the result is
                        	// "p.jpg"; a URL with any other prefix becomes the empty string.
                        	photourl = photourl.startsWith(serverUrl) ? photourl.substring(serverUrl.length()) : "";
                        	MessageItem chatMsgItem = new MessageItem(username, photourl, messageEntity);
                            try {
                            	// Whether to deliver or notify depends on the WorkActivity
                            	// registered with the application; any exception from either path
                            	// is printed and the message is dropped.
                            	if(app != null && app.getWorkActivity() != null)
                            		mService.getWorkActivity().receiveChatMessage(chatMsgItem);
                            	else 
                            		sendMessageNotification(username);
                            } catch (Exception e) {
                            	e.printStackTrace();
							}
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
                    }
                }
            }, filter);
        }
    }
    
    private void sendMessageNotification(String szSenderName) {
    	// The service's WorkActivity supplies the context; when it is null the next call throws,
    	// and the listener's catch drops the notification.
    	Activity curActivity = mService.getWorkActivity();
    	NotificationManager mNotificationManager = (NotificationManager) curActivity.getSystemService( Context.NOTIFICATION_SERVICE );

    	// CLEAR_TOP with SINGLE_TOP makes a tap bring back the existing activity instead of
    	// starting a new copy.
    	Intent newIntent = new Intent(curActivity, curActivity.getClass());
    	newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
    	Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	PendingIntent contentIntent = 
    	PendingIntent.getActivity(curActivity, 0, newIntent,
    	Intent.FLAG_ACTIVITY_NEW_TASK);
    	Notification notification = new Notification.Builder(curActivity)
    	.setContentTitle(curActivity.getString(R.string.app_name))
    	.setContentText(szSenderName + " sent you a message.")
    	.setTicker(szSenderName)
    	.setSmallIcon(R.drawable.ic_launcher)
    	.setWhen(System.currentTimeMillis())
    	.setContentIntent(contentIntent)
    	.build();
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	notification.defaults |= Notification.DEFAULT_SOUND;
    	// The fixed id 1 makes each new message notification replace the previous one instead of
    	// stacking.
    	mNotificationManager.notify(1, notification);
    }


    public boolean sendMessage(String receiverID, MessageItem chatItem) {
        // The receiver id is turned into a JID with this instance's server address.
        Message msg = new Message(receiverID + "@" + serverAddress, Message.Type.chat);
        JSONObject jsonMessage = new JSONObject();
        try {
        	 TheZoneApplication app = TheZoneApplication.TheApp;
        	 String szMsgType = chatItem.getEntity().getMessage_type();
        	 String szUserName = app.getProfile().getUsername();
        	 // The photo URL is sent with the server address prepended
        	 String szUserPhotoUrl = ConstData.SERVER_URL + app.getProfile().getPhotourl();
        	 String szMsg = chatItem.getEntity().getContent_text();
        	 String szThumbUrl = chatItem.getEntity().getThumburl();
             jsonMessage.put("msgType", szMsgType);
             jsonMessage.put("username", szUserName);
             jsonMessage.put("photourl", szUserPhotoUrl);
             jsonMessage.put("message", szMsg);
             jsonMessage.put("thumburl", szThumbUrl);
             String msgStr = jsonMessage.toString();
             msg.setBody(msgStr);
             
             // Returns false without sending when there is no connection; when a send throws, a
             // new connect() starts in the background, but the message itself is not sent again.
             if(connection != null) {
	             try {
	             	connection.sendPacket(msg);
	             	return true;
	             } catch (Exception e) {
	             	e.printStackTrace();
	             	connect();
	             }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return false;
    }
}
