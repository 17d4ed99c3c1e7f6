package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class LandingScreenLandingScreenClosure2x4x1x1x1(val onEnter: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onEnter()
  }
}
