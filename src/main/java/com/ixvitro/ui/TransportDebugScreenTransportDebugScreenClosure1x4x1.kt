package com.ixvitro.ui

import android.content.Context
import com.ixvitro.transport.BleForegroundService

internal class TransportDebugScreenTransportDebugScreenClosure1x4x1(private val context: Context) : () -> Unit {

    override fun invoke() {
        BleForegroundService.start(context)
    }
}
