/*
 * Tap handler that ignores the tap position and calls cycleBatteryOverride.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal object CycleBatteryTap : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        cycleBatteryOverride()
    }
}
