package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class MainActivityRootClosure13x4x5x1(private val showSwitcher: MutableState<Boolean>, private val showIssueAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showIssueAlert.value = true
    }
}
