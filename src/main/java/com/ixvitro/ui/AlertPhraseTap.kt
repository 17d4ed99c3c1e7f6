/*
 * Tap handler that records its fixed index as the selected phrase; the tap offset is ignored.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

internal class AlertPhraseTap(val index: Int, val phraseDelegate: MutableIntState) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    phraseDelegate.intValue = index
  }
}
