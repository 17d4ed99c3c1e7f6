package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class MainActivityRootClosure13x4x4x1(private val showSwitcher: MutableState<Boolean>, private val showContacts: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showContacts.value = true
    }
}
