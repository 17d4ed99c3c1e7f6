/*
 * Accepts a device id unless TransportController.silence reports it in expected or unexpected
 * silence, so any other state passes.
 */
package com.ixvitro.transport

import com.ixvitro.core.SilenceState

internal object NotSilentDevice : (String) -> Boolean {
    override operator fun invoke(dev: String): Boolean {
        val s = TransportController.silence.deviceState(dev)
        return s != SilenceState.EXPECTED_SILENCE && s != SilenceState.UNEXPECTED_SILENCE
    }
}
