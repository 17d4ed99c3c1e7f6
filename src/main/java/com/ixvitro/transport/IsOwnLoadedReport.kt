/*
 * Predicate that passes stored reports whose isOwn flag is set.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object IsOwnLoadedReport : (StoredReport) -> Boolean {
    override fun invoke(it: StoredReport) = it.isOwn
}
