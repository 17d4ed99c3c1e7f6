package com.ixvitro.ui

import android.content.Context
import android.util.Log
import com.ixvitro.transport.TransportController

internal class WriteEocExport(private val context: Context) : () -> Unit {

    override fun invoke() {
        // Write the live EOC telemetry to a file and log where it went.
        val out = TransportController.eocLiveFile(context)
        // writeText overwrites the file each time, so it holds only the latest export.
        out.writeText(TransportController.exportEoc())
        Log.i("TheZone", "EOC export -> ${out.absolutePath}")
    }
}
