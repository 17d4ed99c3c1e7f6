/*
 * Flips the survival flag, then passes the new value to the transport's setSurvivalMode.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableState
import com.ixvitro.transport.BleTransport

internal class ToggleSurvivalMode(private val ble: BleTransport, private val survival: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        survival.value = !survival.value
        ble.setSurvivalMode(survival.value)
    }
}
