package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class IssueAlertSheetIssueAlertSheetClosure1x2x4x1x1x1(val min: Int, val validMinDelegate: MutableIntState) :
    Function0<Unit> {
  override fun invoke() {
    validMinDelegate.intValue = min
  }
}
