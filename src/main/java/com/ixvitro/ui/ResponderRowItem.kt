/*
 * Draws one responder row of a lazy list per index: the entry is shown with a one-based rank and
 * animated placement when the list reorders, and its tap handler writes that entry's device id
 * into the shared dig target state.
 */
package com.ixvitro.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ixvitro.core.TriageEntry

/** Row slot for `LazyColumn`, reading the row at the given index. */
internal class ResponderRowItem(
    private val rows: List<TriageEntry>,
    private val now: Long,
    private val digTarget: MutableState<String?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Rank is the index plus one, so index 0 shows rank 1.
        ResponderRow(
            rank = index + 1,
            entry = rows[index],
            now = now,
            // Animate re-sorting instead of jump-cutting.
            modifier = with(scope) {
                Modifier.animateItem(
                    placementSpec = tween(durationMillis = 420, easing = FastOutSlowInEasing),
                )
            },
            onClick = SelectDigTarget(rows, index, digTarget),
        )
    }
}
