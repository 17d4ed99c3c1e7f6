package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset

internal class IssueAlertSheetChipClosure1x1x1(val onTap: () -> Unit) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    onTap()
  }
}
