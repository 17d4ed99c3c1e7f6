/*
 * Calls FirstRunStore.markBatteryPromptSeen, so reaching battery through the switcher also counts
 * for the prompt, then sets showSwitcher false and showBattery true.
 */
package com.ixvitro.probe

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.mode.FirstRunStore

internal class OpenBatteryFromSwitcher(private val context: Context, private val showSwitcher: MutableState<Boolean>, private val showBattery: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        FirstRunStore.markBatteryPromptSeen(context)
        showSwitcher.value = false
        showBattery.value = true
    }
}
