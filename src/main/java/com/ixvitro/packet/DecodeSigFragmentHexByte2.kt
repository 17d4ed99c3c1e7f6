package com.ixvitro.packet

private object DecodeSigFragmentHexByte2 : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
