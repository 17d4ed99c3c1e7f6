/*
 * Forwards any tap to onClick; the tap offset is unused.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class EmergencyContactsActionTap(val onClick: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onClick()
  }
}
