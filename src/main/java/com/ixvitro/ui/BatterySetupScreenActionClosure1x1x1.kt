package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class BatterySetupScreenActionClosure1x1x1(
  private val onClick: () -> Unit
) : (Offset) -> Unit {
  override fun invoke(offset: Offset) = onClick()
}
