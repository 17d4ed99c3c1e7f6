/*
 * Action that starts the BLE foreground service with the given context.
 */
package com.ixvitro.ui

import android.content.Context
import com.ixvitro.transport.BleForegroundService

internal class StartBleService(private val context: Context) : () -> Unit {

    override fun invoke() {
        BleForegroundService.start(context)
    }
}
