package com.ixvitro.ui

import android.content.Context
import com.ixvitro.transport.TransportController

internal class TransportDebugScreenTransportDebugScreenClosure1x4x3(private val context: Context) : () -> Unit {

    override fun invoke() {
        TransportController.refreshHeartbeat(context)
    }
}
