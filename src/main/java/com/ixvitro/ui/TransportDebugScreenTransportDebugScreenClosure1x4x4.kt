package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object TransportDebugScreenTransportDebugScreenClosure1x4x4 : () -> Unit {

    override fun invoke() {
        TransportController.clearReceived()
    }
}
