/*
 * Tap handler that plays a context-click haptic, then reports the button's fixed code to onTap,
 * ignoring the tap position.
 */
package com.ixvitro.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.ui.geometry.Offset

internal class StatusButtonTap(
    private val view: View,
    private val onTap: (Int) -> Unit,
    private val code: Int
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        onTap(code)
    }
}
