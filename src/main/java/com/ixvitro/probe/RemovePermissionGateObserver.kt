/*
 * Disposal result for a Compose DisposableEffect: when the effect is disposed, dispose removes the
 * given observer from the owner's lifecycle.
 */
package com.ixvitro.probe

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RemovePermissionGateObserver(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
