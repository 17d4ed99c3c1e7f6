/*
 * Renders packet bytes as a hex string wrapped in JSON double quotes.
 */
package com.ixvitro.transport

internal object QuotedPacketHex : (ByteArray) -> CharSequence {
    override fun invoke(it: ByteArray): CharSequence = "\"" + toHex(it) + "\""
}
