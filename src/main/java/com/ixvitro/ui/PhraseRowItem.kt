/*
 * Draws one selectable phrase chip inside a lazy list item. The caller passes the 0-based index, a
 * shared state holding the selected 1-based code, and a pick callback that receives that code on
 * click.
 */
package com.ixvitro.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvitro.packet.StatusPhrases
import com.ixvitro.ui.theme.Zone

@Composable
internal fun LazyItemScope.PhraseRowItem(
    i: Int,
    codeDelegate: MutableState<Int?>,
    pick: (Int) -> Unit
) {
    // Reading the state through the delegate makes this item recompose whenever the selected code
    // changes.
    val code by codeDelegate
    // Phrase codes are 1-based, list positions 0-based.
    val c = i + 1
    // A null code selects no row; for example, index 2 is highlighted only when code is 3.
    val sel = code == c
    // With indication set to null, clicks show no ripple, so only the chip's colors mark the
    // selection.
    Box(
        Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (sel) Zone.signal else Zone.inkSoft)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { pick(c) }
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Text(
            StatusPhrases.phrases[i],
            color = if (sel) Zone.ink else Zone.boneDim,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
