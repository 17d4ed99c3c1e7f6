/*
 * Tap handler that sends an alert through TransportController built from the four shared
 * selections, then calls onDismiss.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import com.ixvitro.transport.TransportController

internal class IssueAlertTap(
    val context: Context,
    val onDismiss: () -> Unit,
    val categoryDelegate: MutableIntState,
    val phraseDelegate: MutableIntState,
    val radiusMDelegate: MutableIntState,
    val validMinDelegate: MutableIntState,
) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    // The states are read at tap time, so the latest picks are sent.
    TransportController.issueAlert(
        context,
        categoryDelegate.intValue,
        phraseDelegate.intValue,
        radiusMDelegate.intValue,
        validMinDelegate.intValue,
    )
    // Runs only after issueAlert returns; if it throws, onDismiss is skipped.
    onDismiss()
  }
}
