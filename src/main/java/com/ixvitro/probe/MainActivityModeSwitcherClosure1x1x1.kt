package com.ixvitro.probe

import androidx.compose.ui.geometry.Offset

internal class MainActivityModeSwitcherClosure1x1x1(private val onDismiss: () -> Unit) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
