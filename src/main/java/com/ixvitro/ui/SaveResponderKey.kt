/*
 * Parses the hex in the key field; only when a key results is it stored, the field cleared and
 * keyRev incremented, so unparsable input stays in the field.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ixvitro.config.IncidentConfig

internal class SaveResponderKey(
    private val keyField: MutableState<String>,
    private val context: Context,
    private val keyRev: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        IncidentConfig.parseKeyHex(keyField.value)?.let {
            IncidentConfig.setResponderKey(context, it)
            keyField.value = ""
            keyRev.intValue = keyRev.intValue + 1
        }
    }
}
