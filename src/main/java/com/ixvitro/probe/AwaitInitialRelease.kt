package com.ixvitro.probe

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Waits in the Initial pass, so the release is seen before children handle it. A null result means
 * the gesture was cancelled.
 */
internal class AwaitInitialRelease :
    suspend (AwaitPointerEventScope) -> PointerInputChange? {
    override suspend fun invoke(p1: AwaitPointerEventScope): PointerInputChange? {
        // AwaitPointerEventScope only allows suspending calls on its own receiver,
        // so the wait runs inside a receiver lambda.
        val waitForRelease: suspend AwaitPointerEventScope.() -> PointerInputChange? = {
            waitForUpOrCancellation(PointerEventPass.Initial)
        }
        return waitForRelease(p1)
    }
}
