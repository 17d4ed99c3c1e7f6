/*
 * Draw callback that paints one circle filled with a sweep gradient of the signal colour, giving a
 * faint wedge that fades back to transparent.
 */
package com.ixvitro.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.ixvitro.ui.theme.Zone

internal object DrawLandingSweep : Function1<DrawScope, Unit> {
  override fun invoke(canvas: DrawScope) {
    // Centre is mid-width and at 42% of the height, so a 1000×2000 canvas gives (500, 840).
    val center = Offset(canvas.size.width / 2f, canvas.size.height * 0.42f)
    // A radius equal to the longer side always reaches every corner from this centre.
    canvas.drawCircle(
        brush = Brush.sweepGradient(
            0.00f to Zone.signal.copy(alpha = 0.00f),
            0.06f to Zone.signal.copy(alpha = 0.10f),
            0.14f to Zone.signal.copy(alpha = 0.00f),
            1.00f to Zone.signal.copy(alpha = 0.00f),
            center = center,
        ),
        radius = canvas.size.maxDimension,
        center = center,
    )
  }
}
