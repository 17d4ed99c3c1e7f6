/*
 * Keeps reports heard at or after the cutoff, since the bound is inclusive.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

internal class HeardSince(private val cut: Long) : (StoredReport) -> Boolean {
    override operator fun invoke(it: StoredReport): Boolean = it.lastHeardAtMillis >= cut
}
