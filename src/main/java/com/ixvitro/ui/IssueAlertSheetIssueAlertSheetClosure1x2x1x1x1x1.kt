package com.ixvitro.ui

import androidx.compose.runtime.MutableIntState

internal class IssueAlertSheetIssueAlertSheetClosure1x2x1x1x1x1(val index: Int, val categoryDelegate: MutableIntState) : Function0<Unit> {
  override fun invoke() {
    categoryDelegate.intValue = index
  }
}
