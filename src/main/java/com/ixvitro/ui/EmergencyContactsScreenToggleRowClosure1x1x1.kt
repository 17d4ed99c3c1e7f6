package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class EmergencyContactsScreenToggleRowClosure1x1x1(val onToggle: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onToggle()
  }
}
