/*
 * Renders a CellConfidence as a one-line JSON object, with the cell formatted by
 * TransportController.exportEocCell and every other field written straight into the string.
 */
package com.ixvitro.transport

import com.ixvitro.core.CellConfidence
import java.util.Locale

internal object EocConfidenceJson : (CellConfidence) -> CharSequence {
    override fun invoke(c: CellConfidence): CharSequence {
        val cell = TransportController.exportEocCell(c.cell)
        val severity = c.severity
        // Locale.US forces a dot as the decimal separator, and the format keeps three places, so
        // 0.8 prints as 0.800 on any device locale and stays a JSON number.
        val confidence = "%.3f".format(Locale.US, c.confidence)
        val devices = c.distinctDevices
        val pathDiversity = c.pathDiversity
        val verified = c.hasVerifiedReporter
        return "{\"cell\":$cell,\"severity\":$severity,\"confidence\":$confidence," +
            "\"devices\":$devices,\"pathDiversity\":$pathDiversity,\"verified\":$verified}"
    }
}
