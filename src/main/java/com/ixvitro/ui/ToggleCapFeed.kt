/*
 * Flips the CAP feed flag, then persists the new value, so the stored setting matches what the
 * toggle now shows.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.config.CapFeedConfig

internal class ToggleCapFeed(
    private val context: Context,
    private val capFeedOn: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        capFeedOn.value = !capFeedOn.value
        CapFeedConfig.setEnabled(context, capFeedOn.value)
    }
}
