package com.ixvitro.ui

import androidx.compose.ui.graphics.Color
import com.ixvitro.core.GridCell

/** One derived triage signal shown as a priority card. */
internal data class Priority(
    val cell: GridCell,
    val eyebrow: String,
    val eyebrowColor: Color,
    val line: String,
)
