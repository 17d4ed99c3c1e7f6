package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object TransportDebugScreenTransportDebugScreenClosure1x1x2 : () -> Unit {
    override fun invoke() {
        TransportController.useSimulated()
    }
}
