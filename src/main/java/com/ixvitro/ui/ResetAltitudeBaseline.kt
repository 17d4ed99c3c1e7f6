/*
 * Action that resets the Altitude sensor's baseline, taking no arguments.
 */
package com.ixvitro.ui

internal object ResetAltitudeBaseline : () -> Unit {
    override fun invoke() {
        com.ixvitro.sensors.Altitude.resetBaseline()
    }
}
