package com.ixvitro.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ImportMeshState(private val importPicker: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {

    override fun invoke() {
        // Any MIME type is offered; the picker does not filter by file kind.
        importPicker.launch("*/*")
    }
}
