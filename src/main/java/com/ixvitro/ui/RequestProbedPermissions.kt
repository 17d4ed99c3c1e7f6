/*
 * A no-argument callback that hands the whole PROBED_PERMISSIONS collection, as an array, to the
 * launcher in one request.
 */
package com.ixvitro.ui

import androidx.activity.compose.ManagedActivityResultLauncher

internal class RequestProbedPermissions(private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) :
    () -> Unit {
    override fun invoke() {
        // Requests exactly the probed permissions.
        permissionLauncher.launch(PROBED_PERMISSIONS.toTypedArray())
    }
}
