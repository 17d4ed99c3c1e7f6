/*
 * Animates a caller-owned Animatable from within the press gesture scope; the offset is unused.
 */
package com.ixvitro.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

// Shrinks the button while pressed and springs it back on release.
internal suspend fun PressGestureScope.pressFeedback(press: Animatable<Float, AnimationVector1D>, offset: Offset) {
    press.animateTo(0.94f, tween(durationMillis = 80))
    // Suspends until the finger lifts or the press is cancelled, so the shrink holds while
    // pressed, and either outcome restores 1f.
    tryAwaitRelease()
    press.animateTo(1f, spring(stiffness = 420f))
}
