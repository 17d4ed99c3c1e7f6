/*
 * Saves the URL currently typed in capFeedUrl to CapFeedConfig, passing the text exactly as
 * entered.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.config.CapFeedConfig

internal class SaveCapFeedUrl(
    private val context: Context,
    private val capFeedUrl: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        CapFeedConfig.setFeedUrl(context, capFeedUrl.value)
    }
}
