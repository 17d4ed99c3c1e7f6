/*
 * Exports the top alert as CAP XML and offers it through the share chooser as application/xml
 * text; when the export returns null nothing is shared and capMsg says there is no active alert.
 */
package com.ixvitro.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.ixvitro.transport.TransportController

internal class ShareTopAlertAsCap(private val context: Context, private val capMsg: MutableState<String>) : () -> Unit {

    override fun invoke() {
        val cap = TransportController.exportTopAlertAsCap()
        if (cap == null) {
            capMsg.value = "no active alert to export"
        } else {
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "application/xml"
                putExtra(Intent.EXTRA_TEXT, cap)
            }
            context.startActivity(Intent.createChooser(send, "Share CAP alert"))
        }
    }
}
