/*
 * Turns a back callback into an Offset tap handler, ignoring position.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class BatterySetupBackTap(
  private val onBack: () -> Unit
) : (Offset) -> Unit {
  override fun invoke(offset: Offset) = onBack()
}
