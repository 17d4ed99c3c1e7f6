/*
 * Shows the first active alert from TransportController as a rounded, coloured banner with its
 * category, label, full text and minutes left, and opens AlertActivity for that alert when tapped.
 */
package com.ixvitro.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvitro.notify.AlertActivity
import com.ixvitro.packet.AlertText
import com.ixvitro.transport.TransportController

@Composable
fun AlertBanner(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // When there are no active alerts the composable returns early and draws nothing; only the
    // first record is ever shown.
    val record = TransportController.activeAlerts().firstOrNull() ?: return
    // Categories of 4 or more get the darkest red, 3 red, 2 orange, and anything lower, negatives
    // included, teal.
    val bg = when {
        record.category >= 4 -> Color(0xFF7A1206)
        record.category >= 3 -> Color(0xFFB5311B)
        record.category >= 2 -> Color(0xFFC77A16)
        else -> Color(0xFF2E7D8A)
    }
    // Integer division truncates, so 150,000 ms left shows 2; an expired alert shows 0 rather than
    // a negative count.
    val minutes = ((record.expiresAtMillis - System.currentTimeMillis()) / 60_000L).coerceAtLeast(0)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(bg)
            .pointerInput(record.contentIdHex) {
                // Because pointerInput is keyed by contentIdHex, tap detection restarts when a
                // different alert appears, so a tap opens the record currently shown.
                detectTapGestures {
                    // A failure to open the alert screen is ignored.
                    runCatching {
                        context.startActivity(AlertActivity.intent(context, record))
                    }
                }
            }
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this column all width left over after the minutes text, which keeps the
        // minutes at the right edge.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = "${AlertText.categoryName(record.category)} · ${AlertText.label(record.phraseCode)}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
            )
            // The full text is capped at two lines so long phrases cannot grow the banner.
            Text(text = AlertText.full(record.phraseCode), fontSize = 12.sp, color = Color.White.copy(alpha = 0.9f), maxLines = 2)
        }
        Text(text = "${minutes}m", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color.White.copy(alpha = 0.8f))
    }
}
