package com.ixvitro.probe

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MainActivityRootClosure13x3x1(private val showSwitcher: MutableState<Boolean>) :
    suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) {
        p1.detectLongPressBeforeChildren({ showSwitcher.value = true })
    }
}
