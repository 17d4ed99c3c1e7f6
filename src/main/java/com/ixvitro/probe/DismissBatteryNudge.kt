/*
 * Calls FirstRunStore.markBatteryPromptSeen with the given context, then clears the
 * caller-supplied showBatteryNudge flag.
 */
package com.ixvitro.probe

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.mode.FirstRunStore

internal class DismissBatteryNudge(private val context: Context, private val showBatteryNudge: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        FirstRunStore.markBatteryPromptSeen(context)
        showBatteryNudge.value = false
    }
}
