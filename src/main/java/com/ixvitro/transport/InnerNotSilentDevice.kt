/*
 * True for a device id whose current state in TransportController.silence is neither expected nor
 * unexpected silence.
 */
package com.ixvitro.transport

import com.ixvitro.core.SilenceState

internal object InnerNotSilentDevice : (String) -> Boolean {
    override fun invoke(dev: String): Boolean = run {
        val s = TransportController.silence.deviceState(dev)
        s != SilenceState.EXPECTED_SILENCE && s != SilenceState.UNEXPECTED_SILENCE
    }
}
