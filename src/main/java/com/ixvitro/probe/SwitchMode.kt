/*
 * Handles a chosen AppMode: hands it to ModeStore.set, copies it into the shared mode state so
 * readers recompose, then sets showSwitcher false.
 */
package com.ixvitro.probe

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.mode.AppMode
import com.ixvitro.mode.ModeStore

internal class SwitchMode(private val context: Context, private val mode: MutableState<AppMode>, private val showSwitcher: MutableState<Boolean>) : (AppMode) -> Unit {
    override fun invoke(it: AppMode) {
        ModeStore.set(context, it)
        mode.value = it
        showSwitcher.value = false
    }
}
