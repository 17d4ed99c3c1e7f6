/*
 * Action asking TransportController to clear the items it has received.
 */
package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object ClearReceived : () -> Unit {

    override fun invoke() {
        TransportController.clearReceived()
    }
}
