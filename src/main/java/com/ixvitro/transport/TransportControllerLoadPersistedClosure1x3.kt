package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal class TransportControllerLoadPersistedClosure1x3(private val ownHex: String) : (kotlin.Pair<String, StoredReport>) -> Boolean {
    override operator fun invoke(it: kotlin.Pair<String, StoredReport>): Boolean = it.first != ownHex
}
