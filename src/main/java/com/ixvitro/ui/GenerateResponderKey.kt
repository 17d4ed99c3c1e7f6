/*
 * Creates a new responder key, stores it, then shows its hex in the key field and increments
 * keyRev; the field shows the hex of exactly the key just saved.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ixvitro.config.IncidentConfig

internal class GenerateResponderKey(
    private val context: Context,
    private val keyField: MutableState<String>,
    private val keyRev: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        val k = IncidentConfig.newResponderKey()
        IncidentConfig.setResponderKey(context, k)
        keyField.value = IncidentConfig.keyToHex(k)
        keyRev.intValue = keyRev.intValue + 1
    }
}
