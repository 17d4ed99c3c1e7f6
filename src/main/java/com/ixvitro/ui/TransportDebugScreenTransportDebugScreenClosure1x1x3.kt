package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object TransportDebugScreenTransportDebugScreenClosure1x1x3 : () -> Unit {
    override fun invoke() {
        TransportController.useFile()
    }
}
