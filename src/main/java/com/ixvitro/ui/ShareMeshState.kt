/*
 * Exports the mesh state as JSON and opens the system share chooser with it as the text extra of
 * an application/json ACTION_SEND.
 */
package com.ixvitro.ui

import android.content.Context
import android.content.Intent
import com.ixvitro.transport.TransportController

internal class ShareMeshState(private val context: Context) : () -> Unit {

    override fun invoke() {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_TEXT, TransportController.exportMeshStateJson())
        }
        context.startActivity(Intent.createChooser(send, "Share mesh state"))
    }
}
