/*
 * Sets showSwitcher false, then showDebug true; it touches no persisted store, only the two
 * caller-supplied states.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class OpenDebugFromSwitcher(private val showSwitcher: MutableState<Boolean>, private val showDebug: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showDebug.value = true
    }
}
