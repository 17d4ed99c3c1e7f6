/*
 * Stops the active transport: when its kind is the string BLE the foreground service is stopped,
 * otherwise the controller stops directly.
 */
package com.ixvitro.ui

import android.content.Context
import com.ixvitro.transport.BleForegroundService
import com.ixvitro.transport.TransportController

internal class StopTransport(private val context: Context) : () -> Unit {

    override fun invoke() {
        if (TransportController.kind == "BLE") {
            BleForegroundService.stop(context)
        } else {
            TransportController.stop()
        }
    }
}
