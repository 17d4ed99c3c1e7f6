package com.ixvitro.probe

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class MainActivityRootClosure9x1x1x1(private val showDebug: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        showDebug.value = false
    }
}
