/*
 * Sets showSwitcher false, then showIssueAlert true, handing over between the two caller-supplied
 * flags in one call.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class OpenIssueAlertFromSwitcher(private val showSwitcher: MutableState<Boolean>, private val showIssueAlert: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showIssueAlert.value = true
    }
}
