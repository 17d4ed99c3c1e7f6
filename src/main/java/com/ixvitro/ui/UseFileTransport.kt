/*
 * Action switching TransportController to its file transport.
 */
package com.ixvitro.ui

import com.ixvitro.transport.TransportController

internal object UseFileTransport : () -> Unit {
    override fun invoke() {
        TransportController.useFile()
    }
}
