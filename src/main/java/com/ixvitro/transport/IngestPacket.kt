/*
 * Callback that passes each inbound packet straight to the controller's ingest.
 */
package com.ixvitro.transport

internal class IngestPacket(private val controller: TransportController) : (InboundPacket) -> Unit {
    override fun invoke(packet: InboundPacket) = controller.ingest(packet)
}
