// Stand-in for Google Play services' ConnectionResult: the device's Play services app cannot exist
// under Robolectric and play-services is not served. Only the member the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
