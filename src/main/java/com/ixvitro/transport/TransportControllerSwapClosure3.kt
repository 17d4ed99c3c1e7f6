package com.ixvitro.transport

internal class TransportControllerSwapClosure3(private val controller: TransportController) : (InboundPacket) -> Unit {
    override fun invoke(packet: InboundPacket) = controller.ingest(packet)
}
