package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class BatterySetupScreenBatterySetupScreenClosure2x1x1x1(
  private val onBack: () -> Unit
) : (Offset) -> Unit {
  override fun invoke(offset: Offset) = onBack()
}
