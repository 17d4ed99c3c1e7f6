/*
 * Shows the battery override: null reads auto, otherwise 40 shows as 40%.
 */
package com.ixvitro.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class BatteryOverrideLabel(private val pct: Int?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        pct.let { pct -> Text(if (pct == null) "auto" else "${pct}%") }
    }
}
