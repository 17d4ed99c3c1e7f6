/*
 * Copies a RosterEntry(...) source line built from the signer's device id hex and public key hex
 * to the clipboard, ending in a comma so it pastes into a list.
 */
package com.ixvitro.ui

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyRosterEntry(private val clipboard: ClipboardManager, private val signerDeviceIdHex: String, private val pubKeyHex: String) : () -> Unit {

    override fun invoke() {
        clipboard.setText(
            AnnotatedString(
                "RosterEntry(deviceIdHex = \"$signerDeviceIdHex\", publicKeyHex = \"$pubKeyHex\"),",
            ),
        )
    }
}
