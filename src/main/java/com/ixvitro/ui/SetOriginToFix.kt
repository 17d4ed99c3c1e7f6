/*
 * Sets the incident origin to the fix's latitude and longitude; a null fix leaves the origin
 * unchanged.
 */
package com.ixvitro.ui

import android.content.Context
import com.ixvitro.config.IncidentConfig
import com.ixvitro.sensors.Position

internal class SetOriginToFix(private val fix: Position.Fix?, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        fix?.let { IncidentConfig.setOrigin(context, it.lat, it.lon) }
    }
}
