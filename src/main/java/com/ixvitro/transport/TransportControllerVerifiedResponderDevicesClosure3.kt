package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object TransportControllerVerifiedResponderDevicesClosure3 : (StoredReport) -> String {
    override fun invoke(it: StoredReport) = toHex(it.packet.deviceId)
}
