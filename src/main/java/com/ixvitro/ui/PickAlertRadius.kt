/*
 * Click callback that stores its fixed meter value as the selected radius.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class PickAlertRadius(val meters: Int, val radiusMDelegate: MutableIntState) :
    Function0<Unit> {
  override fun invoke() {
    radiusMDelegate.intValue = meters
  }
}
