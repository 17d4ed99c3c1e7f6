package com.ixvitro.ui

internal object TransportDebugScreenTransportDebugScreenPubKeyHexClosure1x1 : (Byte) -> CharSequence {

    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
