/*
 * Tap handler that sets the shared showDebug flag to false, ignoring where the tap landed.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class CloseDebugTap(private val showDebug: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        showDebug.value = false
    }
}
