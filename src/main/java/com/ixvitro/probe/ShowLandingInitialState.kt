/*
 * Creates a new Compose Boolean state, starting at true, on each call.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowLandingInitialState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
