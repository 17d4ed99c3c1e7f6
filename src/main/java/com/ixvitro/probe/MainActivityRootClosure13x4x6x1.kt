package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class MainActivityRootClosure13x4x6x1(private val showSwitcher: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
    }
}
