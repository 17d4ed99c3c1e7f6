/*
 * Label for the CAP feed toggle: shows auto-pull on or off from capFeedOn, recomposing whenever
 * its value changes.
 */
package com.ixvitro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CapFeedToggleLabel(private val capFeedOn: MutableState<Boolean>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        capFeedOn.value.let { on ->
            androidx.compose.material3.Text(if (on) "auto-pull: on" else "auto-pull: off")
        }
    }
}
