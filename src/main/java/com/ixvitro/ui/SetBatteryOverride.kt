/*
 * Puts pct, which may be null, into both the UI state and DebugOverrides, then refreshes the
 * heartbeat once the override is already in place.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.demo.DebugOverrides
import com.ixvitro.transport.TransportController

internal class SetBatteryOverride(
    private val pct: Int?,
    private val context: Context,
    private val battOverride: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        battOverride.value = pct
        DebugOverrides.batteryPercentOverride = pct
        TransportController.refreshHeartbeat(context)
    }
}
