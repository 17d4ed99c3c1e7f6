/*
 * Action that resets the stored incident configuration through the given context.
 */
package com.ixvitro.ui

import android.content.Context
import com.ixvitro.config.IncidentConfig

internal class ResetIncidentConfig(private val context: Context) : () -> Unit {
    override fun invoke() {
        IncidentConfig.reset(context)
    }
}
