/*
 * Tap handler that ignores the tap position and calls onBack.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class EmergencyContactsBackTap(val onBack: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onBack()
  }
}
