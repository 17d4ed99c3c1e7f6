/*
 * Builds the JSON object for one stored report: device hex, grid cell, decoded position, packet
 * fields, battery percent, hop count, silence state, age and status phrase. The constructor takes
 * a device-to-silence map, the origin used to turn stored deltas into coordinates, and one clock
 * reading that every report is aged against.
 */
package com.ixvitro.transport

import com.ixvitro.core.DeviceSilence
import com.ixvitro.core.GridCells
import com.ixvitro.core.StoredReport
import com.ixvitro.packet.BatteryScale
import com.ixvitro.packet.GeoPosition
import com.ixvitro.packet.PacketCodec
import com.ixvitro.packet.StatusPhrases

internal class EocReportJson(
    private val silenceByDev: Map<String, DeviceSilence>,
    private val originLat: Double,
    private val originLon: Double,
    private val now: Long
) : (StoredReport) -> CharSequence {
    override fun invoke(r: StoredReport): CharSequence {
        // The hex id serves as the key into the silence map and as the input to the fallback cell.
        val dev = toHex(r.packet.deviceId)
        // When the deltas give no grid cell, the report falls back to a cell derived from the
        // device hex.
        val cell = GridCells.of(r.packet.deltaLat, r.packet.deltaLon) ?: GridCells.fallback(dev)
        // A device missing from the silence map is reported as ALIVE.
        val silence = silenceByDev[dev]?.state?.name ?: "ALIVE"
        // -32768 marks a report without a position fix
        val latLon = if (r.packet.deltaLat != -32768 && r.packet.deltaLon != -32768) {
            "{\"lat\":${GeoPosition.toLat(r.packet.deltaLat, originLat)},\"lon\":${GeoPosition.toLon(r.packet.deltaLon, originLon)}}"
        } else "null"
        // Double quotes in the label become single quotes, so the phrase cannot end the JSON
        // string early; an unknown code yields null.
        val phrase = StatusPhrases.label(PacketCodec.statusPhraseCode(r.bytes))?.replace("\"", "'")?.let { "\"$it\"" } ?: "null"
        // lastHeardMs is an age, not a timestamp: with now at 10000 and last heard at 7500, it
        // prints 2500.
        return "{\"deviceId\":\"$dev\",\"cell\":${TransportController.exportEocCell(cell)}," +
            "\"pos\":$latLon,\"severity\":${r.packet.severity},\"status\":${r.packet.status}," +
            "\"battery\":${BatteryScale.nibbleToPercent(r.packet.batteryLevel)},\"hops\":${r.hopsFromOrigin}," +
            "\"altDelta\":${r.packet.altDelta},\"altTrend\":${r.packet.altTrend},\"silence\":\"$silence\"," +
            "\"lastHeardMs\":${now - r.lastHeardAtMillis},\"phrase\":$phrase}"
    }
}
