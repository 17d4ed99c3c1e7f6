/*
 * Forwards any tap to onToggle; the tap offset is unused.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class EmergencyContactsToggleTap(val onToggle: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onToggle()
  }
}
