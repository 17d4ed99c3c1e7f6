/*
 * Click callback that stores its fixed minute count as the selected validity period.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class PickAlertValidMinutes(val min: Int, val validMinDelegate: MutableIntState) :
    Function0<Unit> {
  override fun invoke() {
    validMinDelegate.intValue = min
  }
}
