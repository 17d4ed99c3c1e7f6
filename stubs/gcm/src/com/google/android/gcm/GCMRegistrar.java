// Stand-in for the legacy gcm.jar helper (not served): remembers whether the registration id reached
// the app's server.
package com.google.android.gcm;

import android.content.Context;

public class GCMRegistrar {
    public static void setRegisteredOnServer(Context context, boolean flag) {
        context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putBoolean("onServer", flag).apply();
    }
}
