package com.ixvitro.transport

internal object TransportControllerExportMeshStateJsonPacketsClosure : (ByteArray) -> CharSequence {
    override fun invoke(it: ByteArray): CharSequence = "\"" + toHex(it) + "\""
}
