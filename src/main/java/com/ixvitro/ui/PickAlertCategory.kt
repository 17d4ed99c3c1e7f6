/*
 * Click callback that stores its fixed index as the selected alert category.
 */
package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class PickAlertCategory(val index: Int, val categoryDelegate: MutableIntState) : Function0<Unit> {
  override fun invoke() {
    categoryDelegate.intValue = index
  }
}
