/*
 * Shows a full-screen view built around how many peers the transport layer hears, with the count
 * bouncing and the background rings flashing whenever that number rises. Below it, steppers, three
 * status buttons and a phrase strip let the user fill in a self report. Each control keeps a
 * remembered local copy, seeded once from UserStatus or SelfReport, and on every change writes
 * both the local copy and the shared field, so the screen updates at once. A hidden long-press
 * corner steps DebugOverrides.batteryPercentOverride through batterySteps.
 */
package com.ixvitro.ui

import android.view.HapticFeedbackConstants

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvitro.demo.DebugOverrides
import com.ixvitro.demo.SelfReport
import com.ixvitro.demo.UserStatus
import com.ixvitro.packet.Status
import com.ixvitro.packet.StatusPhrases
import com.ixvitro.transport.TransportController
import com.ixvitro.ui.theme.Zone

/**
 * Cycle order for the hidden corner, where null means no override; after the last entry the cycle
 * wraps back to null.
 */
private val batterySteps = listOf<Int?>(null, 90, 55, 25, 8)

/** Citizen view: who is reachable from you. */
@Composable
fun CitizenScreen() {
    transportTick()
    val peers = TransportController.peersHeard
    val view = LocalView.current
    val s = citizenStrings()
    // Seeded from UserStatus.code only on first composition; with no remember key, a later outside
    // change to UserStatus.code is not seen here while the screen stays composed.
    var myStatus by remember { mutableStateOf(UserStatus.code) }

    // A new peer heard → confirm with a haptic and a brief expanding ping.
    var prevPeers by remember { mutableIntStateOf(peers) }
    // countScale rests at 1; a rise snaps it to 0.86 and springs it back, giving the count a bump.
    val countScale = remember { Animatable(1f) }
    val pingFlash = remember { Animatable(0f) } // 1 → 0 decay, drives the flash ring
    // The effect restarts, cancelling any running one, each time peers changes. Only a rise fires
    // the haptic, flash and bump. Going 2 to 3 does all three; going 3 to 1 just records 1 and
    // lets the flash fade. prevPeers is written only after the bounce ends, so a change during the
    // bounce is compared against the older value.
    LaunchedEffect(peers) {
        if (peers > prevPeers) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            pingFlash.snapTo(1f)
            countScale.snapTo(0.86f)
            countScale.animateTo(
                1f,
                spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = 320f)
            )
        }
        prevPeers = peers
        // Runs on every change, decaying the flash from whatever value it holds to 0 over 1600 ms.
        pingFlash.animateTo(0f, tween(1600))
    }

    // Idle heartbeat ping fanning out from near the count.
    val infinite = rememberInfiniteTransition(label = "ping")
    // Repeats 0 to 1 every 3200 ms and jumps back to 0, so each ring grows and then restarts at
    // the centre.
    val ping by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(3200), RepeatMode.Restart),
        label = "ping"
    )

    // Headline eases in from dim to signal-green as soon as anyone is reachable.
    val headlineGlow by animateFloatAsState(
        targetValue = if (peers > 0) 1f else 0f,
        animationSpec = tween(600),
        label = "headline"
    )

    Box(Modifier.fillMaxSize().background(Zone.ink)) {
        // Background ping rings — green constellation. A peer-arrival flash thickens and
        // brightens them.
        Canvas(Modifier.fillMaxSize()) {
            // Rings are centred 40% down the screen and reach at most 62% of the shorter side.
            val center = Offset(size.width / 2f, size.height * 0.40f)
            val maxR = size.minDimension * 0.62f
            for (i in 0 until 3) {
                // The three rings are spaced a third of a cycle apart: with ping = 0.5, t is 0.5,
                // 0.833 and 0.167. Alpha fades as t nears 1. A full flash multiplies it by 3.2, so
                // at t = 0 it gives 0.16 × 3.2 = 0.512, and it thickens the stroke from 2 to 4 px.
                val t = (ping + i / 3f) % 1f
                val alpha = 0.16f * (1f - t) * (1f + pingFlash.value * 2.2f)
                drawCircle(
                    color = Zone.signal.copy(alpha = alpha.coerceAtMost(0.6f)),
                    radius = maxR * t,
                    center = center,
                    style = Stroke(width = pingFlash.value * 2f + 2f)
                )
            }
        }
        // Top banners: Bluetooth, alerts, area status.
        Column(
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            BluetoothBanner()
            AlertBanner()
            AreaStatusBanner()
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // headlineGlow eases over 600 ms between 0 (faded bone) and 1 (signal), following
            // whether peers is above zero.
            Text(
                text = s.heard,
                fontSize = 34.sp,
                color = lerp(Zone.bone.copy(alpha = 0.55f), Zone.signal, headlineGlow),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                lineHeight = 40.sp
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = peers.toString(),
                fontSize = 132.sp,
                fontFamily = Zone.mono,
                fontWeight = FontWeight.Bold,
                color = if (peers > 0) Zone.signal else Zone.boneFaint,
                modifier = Modifier.scale(countScale.value)
            )
            // Picks the wording for zero, exactly one, or several peers.
            Text(
                text = when (peers) {
                    0 -> s.reaching
                    1 -> s.carryingOne
                    else -> s.carryingMany
                },
                fontSize = 17.sp,
                color = Zone.boneDim,
                textAlign = TextAlign.Center
            )
        }

        // Bottom stack: headcount, urgency, status buttons and phrases.
        val onStatus: (Int) -> Unit = { code ->
            myStatus = if (myStatus == code) null else code
            UserStatus.code = myStatus
        }
        // onStatus, defined above, toggles the choice: tapping the code already selected writes
        // null to both myStatus and UserStatus.code. Because all three buttons share it, at most
        // one is selected at a time.
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeadcountRow(s)
            Spacer(Modifier.height(10.dp))
            SeverityRow()
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each button gets the status code it writes and the current selection, so it can
                // draw itself as selected.
                StatusButton(
                    s.trapped,
                    Status.TRAPPED_DEBRIS.code,
                    myStatus,
                    onStatus
                )
                StatusButton(
                    s.waterRising,
                    Status.RISING_WATER.code,
                    myStatus,
                    onStatus
                )
                StatusButton(
                    s.safe,
                    Status.SAFE.code,
                    myStatus,
                    onStatus
                )
            }
            Spacer(Modifier.height(10.dp))
            // The phrase strip scrolls sideways, so the list of phrases can be longer than the
            // screen is wide.
            PhraseRow()
        }

        // Hidden target in the bottom-left corner: long-press to step the
        // battery-override value (null → 90 → 55 → 25 → 8 → null).
        Box(
            Modifier
                .align(Alignment.BottomStart)
                .size(72.dp)
                .pointerInput(Unit) {
                    // Only a long press is handled here; plain taps do nothing.
                    detectTapGestures(
                        onLongPress = { cycleBatteryOverride() }
                    )
                }
        )
    }
}

/**
 * A value not in batterySteps gives indexOf = -1, which is treated as index 0, so the next value
 * is 90. Examples: 25 sits at index 3 and steps to 8; 8 sits at index 4 and gives (4 + 1) % 5 = 0,
 * which is null.
 */
private fun cycleBatteryOverride() {
    val idx = batterySteps.indexOf(DebugOverrides.batteryPercentOverride).takeIf { it >= 0 } ?: 0
    val next = (idx + 1) % batterySteps.size
    DebugOverrides.batteryPercentOverride = batterySteps[next]
}

@Composable
private fun HeadcountRow(s: CitizenStrings) {
    // Headcount of the group around the user (0–15), kept in SelfReport.
    val view = LocalView.current
    // The stepper clamps to 0..15. Pressing minus at 0 still writes 0 back to SelfReport and still
    // fires the haptic.
    var n by remember { mutableIntStateOf(SelfReport.headcount) }
    fun set(v: Int) {
        n = v.coerceIn(0, 15)
        SelfReport.headcount = n
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Zone.inkSoft)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The two ends get their own wording; values from 1 to 14 go through peopleN.
        val label = when {
            n == 0 -> s.peopleNone
            n >= 15 -> s.peopleMax
            else -> s.peopleN(n)
        }
        Text(
            label,
            color = Zone.boneDim,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(start = 8.dp)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StepBtn("–") { set(n - 1) }
            StepBtn("+") { set(n + 1) }
        }
    }
}

@Composable
private fun SeverityRow() {
    // Urgency of the group's need (0–15), shown as text and a bar. 0 = not stated.
    val view = LocalView.current
    // Same seed-once-then-write-through pattern as the headcount stepper, with the same 0..15
    // clamp.
    var n by remember { mutableIntStateOf(SelfReport.severity) }
    fun set(v: Int) {
        n = v.coerceIn(0, 15)
        SelfReport.severity = n
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    }
    // Bands are 0 not stated, 1–4 mild, 5–9 serious, 10–14 severe and 15 critical. The bar colour
    // below merges severe and critical into one alarm colour.
    val label = when {
        n == 0 -> "Urgency — not stated"
        n <= 4 -> "Urgency $n/15 — mild"
        n <= 9 -> "Urgency $n/15 — serious"
        n <= 14 -> "Urgency $n/15 — severe"
        else -> "Urgency 15/15 — critical"
    }
    val barColor = when {
        n == 0 -> Zone.boneFaint
        n <= 4 -> Zone.calm
        n <= 9 -> Zone.amber
        else -> Zone.alarm
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Zone.inkSoft)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(Modifier.padding(start = 8.dp)) {
            Text(
                label,
                color = Zone.boneDim,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(5.dp))
            // Urgency bar, filled in proportion to n / 15.
            Row(
                Modifier
                    .width(140.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Zone.inkLine)
            ) {
                // Fill width is 140 × n / 15 dp; n = 6 gives 56 dp, and n = 0 gives an empty bar.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width((140f * (n / 15f)).dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(barColor)
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StepBtn("–") { set(n - 1) }
            StepBtn("+") { set(n + 1) }
        }
    }
}

@Composable
private fun PhraseRow() {
    // Tap a pre-worded situation line to attach it to the self report;
    // one phrase at a time, tapping the selected one clears it.
    val view = LocalView.current
    // The phrase index is stored as the code, and null means no phrase is attached.
    var code by remember { mutableStateOf(SelfReport.phraseCode) }
    fun pick(i: Int) {
        code = if (code == i) null else i
        SelfReport.phraseCode = code
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Items are generated by count, so index i is both the code stored by pick and the
        // position in StatusPhrases.phrases.
        items(StatusPhrases.phrases.size) { i ->
            val on = code == i
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (on) Zone.signal else Zone.inkSoft)
                    .clickable { pick(i) }
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    StatusPhrases.phrases[i],
                    color = if (on) Zone.ink else Zone.boneDim,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * The pointer detector is keyed on label alone, so it keeps the first onTap it received. The
 * callers' lambdas work because they read n through its state delegate rather than through a
 * copied value.
 */
@Composable
private fun StepBtn(label: String, onTap: () -> Unit) {
    // Square 52×52 step button.
    Box(
        Modifier
            .size(52.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Zone.inkLine)
            .pointerInput(label) {
                detectTapGestures(onTap = { onTap() })
            },
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = Zone.bone, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun RowScope.StatusButton(
    label: String,
    code: Int,
    selected: Int?,
    onTap: (Int) -> Unit
) {
    // A null selection matches no button, so every button draws unselected.
    val isSelected = selected == code
    val view = LocalView.current
    val scale = remember { Animatable(1f) }
    Box(
        modifier = Modifier
            .weight(1f)
            .height(84.dp)
            .scale(scale.value)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) Zone.signal else Zone.inkSoft)
            .pointerInput(code) {
                // Keyed on code, so the detector keeps the first onTap it saw; onStatus stays
                // current because it reads myStatus through state. While the button is held, it
                // shrinks to 0.94. tryAwaitRelease returns on either release or cancel, and the
                // button then springs back. onTap fires only for a completed tap.
                detectTapGestures(
                    onPress = {
                        scale.animateTo(0.94f, spring(stiffness = Spring.StiffnessHigh))
                        tryAwaitRelease()
                        scale.animateTo(1f, spring(stiffness = Spring.StiffnessHigh))
                    },
                    onTap = {
                        onTap(code)
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // Text and background swap colours when the button is selected, so the label stays
        // readable on the signal fill.
        Text(
            text = label,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = if (isSelected) Zone.ink else Zone.bone,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
