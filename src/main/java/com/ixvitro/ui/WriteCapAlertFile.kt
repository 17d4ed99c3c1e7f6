package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.transport.TransportController

internal class WriteCapAlertFile(private val context: Context, private val capMsg: MutableState<String>) : () -> Unit {

    override fun invoke() {
        // Write the active alert as a CAP file, if there is one.
        val out = TransportController.writeCapAlertFile(context)
        // A null result means no active alert; otherwise only the file name is shown.
        capMsg.value = if (out != null) "wrote ${out.name}" else "no active alert to export"
    }
}
