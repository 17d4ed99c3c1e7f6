/*
 * Selects stored reports whose isOwn flag is true and rejects all others.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object IsOwnReport : (StoredReport) -> Boolean {
    override fun invoke(it: StoredReport) = it.isOwn
}
