/*
 * Forwards any tap to onEnter; the tap offset is unused.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class LandingEnterTap(val onEnter: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onEnter()
  }
}
