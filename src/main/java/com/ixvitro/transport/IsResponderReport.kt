/*
 * Matches stored reports whose packet status equals the RESPONDER status code.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport
import com.ixvitro.packet.Status

internal object IsResponderReport : (StoredReport) -> Boolean {
    override fun invoke(it: StoredReport): Boolean = it.packet.status == Status.RESPONDER.code
}
