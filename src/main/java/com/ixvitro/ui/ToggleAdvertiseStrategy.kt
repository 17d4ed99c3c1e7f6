/*
 * Flips the alternate flag first, then maps its new value onto the transport, true to ALTERNATING
 * and false to CONCURRENT, so UI state and transport end on the same choice.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableState
import com.ixvitro.transport.BleTransport

/** Toggle BLE advertise strategy — ALTERNATING vs CONCURRENT. */
internal class ToggleAdvertiseStrategy(
    private val ble: BleTransport,
    private val alternate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        alternate.value = !alternate.value
        ble.advertiseStrategy =
            if (alternate.value) BleTransport.AdvertiseStrategy.ALTERNATING
            else BleTransport.AdvertiseStrategy.CONCURRENT
    }
}
