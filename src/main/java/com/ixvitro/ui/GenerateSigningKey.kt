/*
 * Calls ResponderSigningKey.ensureGenerated, then increments sigKeyTick so anything reading that
 * counter is told the key may have changed.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.ixvitro.identity.ResponderSigningKey

internal class GenerateSigningKey(private val context: Context, private val sigKeyTick: MutableIntState) : () -> Unit {

    override fun invoke() {
        ResponderSigningKey.ensureGenerated(context)
        sigKeyTick.intValue = sigKeyTick.intValue + 1
    }
}
