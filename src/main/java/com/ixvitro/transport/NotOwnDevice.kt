/*
 * Filters device-hex/report pairs, dropping any pair whose hex equals the own device hex given at
 * construction.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal class NotOwnDevice(private val ownHex: String) : (kotlin.Pair<String, StoredReport>) -> Boolean {
    override operator fun invoke(it: kotlin.Pair<String, StoredReport>): Boolean = it.first != ownHex
}
