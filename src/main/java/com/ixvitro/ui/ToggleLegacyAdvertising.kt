package com.ixvitro.ui

import androidx.compose.runtime.MutableState
import com.ixvitro.transport.BleTransport

/**
 * Toggles legacy-advertising mode: flips the flag, then applies the new value to the
 * BLE transport.
 */
internal class ToggleLegacyAdvertising(private val ble: BleTransport, private val forceLegacy: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        forceLegacy.value = !forceLegacy.value
        // Each call inverts the flag, so two taps restore the original mode.
        ble.setForceLegacyAdvertising(forceLegacy.value)
    }
}
