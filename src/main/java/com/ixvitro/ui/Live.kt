/*
 * Composable that turns TransportController change notifications into an integer that callers read
 * to recompose.
 */
package com.ixvitro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.ixvitro.transport.TransportController
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

/**
 * Liveness driver for the TransportController singleton. Event-driven (onChange -> dirty)
 * with a 1s cap.
 */
@Composable fun transportTick(): Int {
  val tick = remember { mutableIntStateOf(0) }
  // Starts true, so the first poll after 250 ms bumps the tick at once.
  val dirty = remember { AtomicBoolean(true) }
  DisposableEffect(Unit) {
    val prev = TransportController.onChange
    // Calls any listener that was already installed, so earlier subscribers keep getting notified.
    val hook: () -> Unit = { prev?.invoke(); dirty.set(true) }
    TransportController.onChange = hook
    // Restores the old listener only if ours is still installed, so a hook set later is not
    // overwritten.
    onDispose { if (TransportController.onChange === hook) TransportController.onChange = prev }
  }
  LaunchedEffect(Unit) {
    var since = 0
    while (true) {
      delay(250); since += 250
      // A flagged change bumps within 250 ms; with no change, since reaches 1000 after four polls
      // and forces a bump.
      if (dirty.getAndSet(false) || since >= 1000) { tick.intValue = tick.intValue + 1; since = 0 }
    }
  }
  return tick.intValue
}
