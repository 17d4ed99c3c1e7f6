/*
 * Tap handler that saves its language tag through LangStore first, then copies the tag into the
 * shared current-language state.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.ixvitro.config.LangStore

internal class LanguageTap(val context: Context, val tag: String, val currentDelegate: MutableState<String>) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    LangStore.set(context, tag)
    currentDelegate.value = tag
  }
}
