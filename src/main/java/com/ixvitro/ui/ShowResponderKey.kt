/*
 * Fills the key field with the hex of the stored responder key; with no stored key the field keeps
 * its current text.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.config.IncidentConfig

internal class ShowResponderKey(
    private val context: Context,
    private val keyField: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val current = IncidentConfig.responderKey(context)
        if (current != null) keyField.value = IncidentConfig.keyToHex(current)
    }
}
