package com.ixvitro.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class TransportDebugScreenTransportDebugScreenClosure1x9x1(private val capImportPicker: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {

    override fun invoke() {
        capImportPicker.launch("*/*")
    }
}
