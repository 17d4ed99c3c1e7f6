package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.config.IncidentConfig

internal class TransportDebugScreenTransportDebugScreenClosure1x23x3(
    private val context: Context,
    private val keyField: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val current = IncidentConfig.responderKey(context)
        if (current != null) keyField.value = IncidentConfig.keyToHex(current)
    }
}
