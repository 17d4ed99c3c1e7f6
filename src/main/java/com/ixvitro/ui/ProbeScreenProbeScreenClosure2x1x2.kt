package com.ixvitro.ui

import androidx.activity.compose.ManagedActivityResultLauncher

internal class ProbeScreenProbeScreenClosure2x1x2(private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) :
    () -> Unit {
    override fun invoke() {
        // Requests exactly the probed permissions.
        permissionLauncher.launch(PROBED_PERMISSIONS.toTypedArray())
    }
}
