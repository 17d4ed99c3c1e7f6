package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class MainActivityRootClosure13x4x2x1(private val showSwitcher: MutableState<Boolean>, private val showDebug: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showDebug.value = true
    }
}
