package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object TransportControllerLoadPersistedClosure1x2 : (StoredReport) -> Pair<String, StoredReport> {
    override fun invoke(it: StoredReport) = toHex(it.packet.deviceId) to it
}
