package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class IssueAlertSheetIssueAlertSheetClosure1x2x3x1x1x1(val meters: Int, val radiusMDelegate: MutableIntState) :
    Function0<Unit> {
  override fun invoke() {
    radiusMDelegate.intValue = meters
  }
}
