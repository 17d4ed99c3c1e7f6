/*
 * Keys a stored report by its packet's device id written as hex.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object PairWithDeviceHex : (StoredReport) -> Pair<String, StoredReport> {
    override fun invoke(it: StoredReport) = toHex(it.packet.deviceId) to it
}
