/*
 * Stores a null responder key, empties the key field and increments keyRev, so readers of the
 * counter see a change even when the field was already empty.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ixvitro.config.IncidentConfig

internal class ClearResponderKey(
    private val context: Context,
    private val keyField: MutableState<String>,
    private val keyRev: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        IncidentConfig.setResponderKey(context, null)
        keyField.value = ""
        keyRev.intValue = keyRev.intValue + 1
    }
}
