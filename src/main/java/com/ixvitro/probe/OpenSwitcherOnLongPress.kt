/*
 * Pointer-input handler that runs detectLongPressBeforeChildren on the given scope, passing a
 * callback that sets showSwitcher to true.
 */
package com.ixvitro.probe

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class OpenSwitcherOnLongPress(private val showSwitcher: MutableState<Boolean>) :
    suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) {
        p1.detectLongPressBeforeChildren({ showSwitcher.value = true })
    }
}
