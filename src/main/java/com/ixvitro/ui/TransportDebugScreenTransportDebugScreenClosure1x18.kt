package com.ixvitro.ui

internal object TransportDebugScreenTransportDebugScreenClosure1x18 : () -> Unit {
    override fun invoke() {
        com.ixvitro.sensors.Altitude.resetBaseline()
    }
}
