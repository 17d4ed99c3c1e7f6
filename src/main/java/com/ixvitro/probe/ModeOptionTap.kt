/*
 * Tap handler that passes its fixed AppMode to onPick, ignoring the tap position.
 */
package com.ixvitro.probe

import androidx.compose.ui.geometry.Offset
import com.ixvitro.mode.AppMode

internal class ModeOptionTap(private val onPick: (AppMode) -> Unit, private val mode: AppMode) :
    (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onPick(mode)
    }
}
