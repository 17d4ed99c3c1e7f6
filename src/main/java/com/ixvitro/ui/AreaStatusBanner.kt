/*
 * Reads the latest position fix, encodes it as offsets from the configured incident origin, maps
 * that to a grid cell and looks the cell up in the transport's loss list. The first matching loss
 * fills a dark red rounded row with a bold title and a count line. Each early return leaves the
 * composable empty, so the caller's layout gets no space for it.
 */
package com.ixvitro.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvitro.config.IncidentConfig
import com.ixvitro.core.GridCells
import com.ixvitro.packet.GeoPosition
import com.ixvitro.sensors.Position
import com.ixvitro.transport.TransportController

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One formatter is shared by every clockLabel call; no time zone is set, so it uses the device
 * default, in 24-hour form.
 */
private val hhmm = SimpleDateFormat("HH:mm", Locale.US)

// Shows a banner when the grid cell at the current position is among the transport's
// reported cell losses: how many signals stopped there and when the last one went silent.
// Renders nothing without a position fix, a matching cell or a loss for that cell.
@Composable
fun AreaStatusBanner(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    // The position is read once per composition, and a missing fix ends the composable with
    // nothing drawn.
    val fix = Position.snapshot() ?: return
    // Both axes go through the same encodeDelta against their configured origin, so the cell is
    // computed in origin-relative space rather than from raw degrees.
    val lat = GeoPosition.encodeDelta(fix.lat, IncidentConfig.originLat(ctx))
    val lon = GeoPosition.encodeDelta(fix.lon, IncidentConfig.originLon(ctx))
    val myCell = GridCells.of(lat, lon) ?: return
    // If several losses share this cell, only the first in list order is shown.
    val loss = TransportController.cellLosses.firstOrNull { it.cell == myCell } ?: return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF7A1206))
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                "Nearby area went dark",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // For example, silentCount 3 with a last silence at 14:05 renders "3 signals stopped
            // at 14:05".
            Text(
                "${loss.silentCount} signals stopped at ${clockLabel(loss.lastSilentAtMillis)}",
                color = Color.White.copy(alpha = 0.9f),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Takes epoch milliseconds and drops the seconds, so 14:05:59 formats as "14:05".
 */
private fun clockLabel(millis: Long): String = hhmm.format(Date(millis))
