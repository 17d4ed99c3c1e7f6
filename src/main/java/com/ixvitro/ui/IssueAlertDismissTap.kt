/*
 * Forwards any tap to onDismiss; the tap offset is unused.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class IssueAlertDismissTap(val onDismiss: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onDismiss()
  }
}
