package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal object TransportControllerLoadPersistedClosure1x1 : (StoredReport) -> Boolean {
    override fun invoke(it: StoredReport) = it.isOwn
}
