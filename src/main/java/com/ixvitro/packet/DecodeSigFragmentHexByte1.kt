package com.ixvitro.packet

private object DecodeSigFragmentHexByte1 : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
