/*
 * Action asking TransportController to refresh its heartbeat with the given context.
 */
package com.ixvitro.ui

import android.content.Context
import com.ixvitro.transport.TransportController

internal class RefreshHeartbeat(private val context: Context) : () -> Unit {

    override fun invoke() {
        TransportController.refreshHeartbeat(context)
    }
}
