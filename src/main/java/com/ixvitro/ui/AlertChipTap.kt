/*
 * Tap handler that ignores the tap position and just calls onTap.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class AlertChipTap(val onTap: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onTap()
  }
}
