package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class EmergencyContactsScreenEmergencyContactsScreenClosure1x1x1x1(val onBack: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onBack()
  }
}
