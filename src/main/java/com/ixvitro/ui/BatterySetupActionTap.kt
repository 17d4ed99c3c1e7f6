/*
 * Adapts a click callback to an Offset tap handler, discarding position.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class BatterySetupActionTap(
  private val onClick: () -> Unit
) : (Offset) -> Unit {
  override fun invoke(offset: Offset) = onClick()
}
