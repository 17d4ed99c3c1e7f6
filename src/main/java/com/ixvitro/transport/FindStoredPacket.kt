/*
 * Returns the bytes of the first stored packet that has the given type and whose hex content id
 * starts with the prefix, or null when no packet matches.
 */
package com.ixvitro.transport

import com.ixvitro.packet.PacketCodec

internal object FindStoredPacket : (String, Int) -> ByteArray? {
    override fun invoke(prefixHex: String, type: Int): ByteArray? =
        TransportController.store.all()
            .firstOrNull { it.packet.type == type && toHex(PacketCodec.contentId(it.bytes)).startsWith(prefixHex) }
            ?.bytes
}
