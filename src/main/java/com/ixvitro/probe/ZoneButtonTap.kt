/*
 * Tap handler that calls onClick, ignoring the tap position.
 */
package com.ixvitro.probe

import androidx.compose.ui.geometry.Offset

internal class ZoneButtonTap(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onClick()
    }
}
