/*
 * Label that reads the alternate flag during composition: true shows alternating PHY text, false
 * concurrent, and it recomposes when the flag changes.
 */
package com.ixvitro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AdvertiseStrategyLabel(private val alternate: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        alternate.value.let { on ->
            androidx.compose.material3.Text(if (on) "PHY: alternate" else "PHY: concurrent")
        }
    }
}
