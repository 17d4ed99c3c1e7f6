/*
 * Tap handler that calls onDismiss, ignoring where the tap landed.
 */
package com.ixvitro.probe

import androidx.compose.ui.geometry.Offset

internal class SwitcherDismissTap(private val onDismiss: () -> Unit) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
