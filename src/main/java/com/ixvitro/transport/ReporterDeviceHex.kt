/*
 * Maps a stored report to its packet's device id in hex.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object ReporterDeviceHex : (StoredReport) -> String {
    override fun invoke(it: StoredReport) = toHex(it.packet.deviceId)
}
