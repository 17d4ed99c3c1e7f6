package com.ixvitro.pushnotifications;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the push-notification constants and a broadcast helper; it only has static members and is
 * never instantiated.
 */
public final class CommonUtilities {

    // give your server registration url here
    static final String SERVER_URL = "http://10.0.2.2/gcm_server_php/register.php";

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.thezones.pushnotifications.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context   application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Any receiver that shows the text must register for DISPLAY_MESSAGE_ACTION and read it
        // from EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
