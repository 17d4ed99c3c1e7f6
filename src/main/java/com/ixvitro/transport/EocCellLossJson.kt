/*
 * Renders a CellLoss as a one-line JSON object, with the cell formatted by
 * TransportController.exportEocCell and the counts and silence timestamps written as they are.
 */
package com.ixvitro.transport

import com.ixvitro.core.CellLoss

internal object EocCellLossJson : (CellLoss) -> CharSequence {
    override fun invoke(l: CellLoss) =
        """{"cell":${TransportController.exportEocCell(l.cell)},"deviceCount":${l.deviceCount},""" +
            """"silentCount":${l.silentCount},"firstSilent":${l.firstSilentAtMillis},"lastSilent":${l.lastSilentAtMillis}}"""
}
