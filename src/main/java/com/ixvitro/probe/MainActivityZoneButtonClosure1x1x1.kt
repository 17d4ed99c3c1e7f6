package com.ixvitro.probe

import androidx.compose.ui.geometry.Offset

internal class MainActivityZoneButtonClosure1x1x1(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onClick()
    }
}
