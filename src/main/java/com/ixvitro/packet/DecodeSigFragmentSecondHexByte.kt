/*
 * Formats one byte as two lowercase hex digits, so -1 gives ff.
 */
package com.ixvitro.packet

private object DecodeSigFragmentSecondHexByte : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
