/*
 * Button content drawn inside a RowScope: regenerate text when a signing key exists, generate text
 * otherwise.
 */
package com.ixvitro.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SigningKeyButtonLabel(private val hasSigKey: Boolean) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Text(if (hasSigKey) "Regenerate key" else "Generate signing key")
    }
}
