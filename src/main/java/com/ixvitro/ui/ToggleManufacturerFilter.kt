/*
 * Flips the flag, then copies its new value to the transport, keeping the transport's filter
 * setting in step with the UI state.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableState
import com.ixvitro.transport.BleTransport

/** Toggle the manufacturer-data filter. */
internal class ToggleManufacturerFilter(
    private val ble: BleTransport,
    private val filter: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        filter.value = !filter.value
        ble.manufacturerFilterEnabled = filter.value
    }
}
