/*
 * Sets showSwitcher false and then showContacts true; unlike the battery callbacks, it records
 * nothing in FirstRunStore.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState

internal class OpenContactsFromSwitcher(private val showSwitcher: MutableState<Boolean>, private val showContacts: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSwitcher.value = false
        showContacts.value = true
    }
}
