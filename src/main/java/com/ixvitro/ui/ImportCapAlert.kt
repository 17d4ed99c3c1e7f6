package com.ixvitro.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ImportCapAlert(private val capImportPicker: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {

    override fun invoke() {
        // Any MIME type is accepted, so the picker does not filter files.
        capImportPicker.launch("*/*")
    }
}
