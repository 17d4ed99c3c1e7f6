/*
 * Adapts a no-argument callback into a tap handler, dropping the offset.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class StepTap(
    private val onTap: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onTap()
    }
}
