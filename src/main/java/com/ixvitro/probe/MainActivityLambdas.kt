/*
 * Composes the activity's UI as nested lambdas: the theme lambda applies Material theming and
 * hands off to the surface lambda, which fills the screen and hosts the root lambda. A separate
 * lambda takes an app mode and shows the matching screen.
 */
package com.ixvitro.probe

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixvitro.mode.AppMode
import com.ixvitro.ui.CitizenScreen
import com.ixvitro.ui.MapScreen
import com.ixvitro.ui.ResponderScreen
import com.ixvitro.ui.theme.zoneTypography

/** Composable content lambdas for the activity's theme, surface and per-mode screens. */
object MainActivityLambdas {
  @JvmField
  val rootContent: (@Composable () -> Unit) = {
      Root()
  }

  @JvmField
  val surfaceContent: @Composable (() -> Unit) = {
      Surface(
          modifier = Modifier.fillMaxSize(),
          content = rootContent,
      )
  }

  /**
   * MainActivity passes this outermost layer to setContent.
   */
  @JvmField
  val themeContent: @Composable (() -> Unit) = {
      MaterialTheme(
          typography = zoneTypography(),
          content = surfaceContent,
      )
  }

  /**
   * Exactly one screen composes for each mode value.
   */
  @JvmField
  val screenContent: @Composable ((AppMode) -> Unit) = { m: AppMode ->
      when (m) {
          AppMode.CITIZEN   -> { CitizenScreen() }
          AppMode.RESPONDER -> { ResponderScreen() }
          AppMode.MAP       -> { MapScreen() }
      }
  }
}
