/*
 * Action switching TransportController to its simulated transport.
 */
package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object UseSimulatedTransport : () -> Unit {
    override fun invoke() {
        TransportController.useSimulated()
    }
}
