/*
 * Application whose onCreate calls CrashLog.install with itself after super.onCreate.
 */
package com.ixvitro.probe

import android.app.Application
import com.ixvitro.diagnostics.CrashLog

class ZoneApp : Application() {
    override fun onCreate() {
        super.onCreate()
        CrashLog.install(this)
    }
}
