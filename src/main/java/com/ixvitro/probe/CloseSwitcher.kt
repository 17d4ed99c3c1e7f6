/*
 * Callback that sets the shared showSwitcher flag to false when invoked.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class CloseSwitcher(private val showSwitcher: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
    }
}
