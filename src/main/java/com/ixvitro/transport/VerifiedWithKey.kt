/*
 * Keeps stored reports whose raw bytes pass PacketCodec.verifyAuthWithKey against the key given at
 * construction.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport
import com.ixvitro.packet.PacketCodec

internal class VerifiedWithKey(private val key: ByteArray) : (StoredReport) -> Boolean {
    override operator fun invoke(it: StoredReport) = PacketCodec.verifyAuthWithKey(it.bytes, key)
}
