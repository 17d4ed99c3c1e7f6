package com.ixvitro.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Priority card slot for the item at the given index. */
internal class PriorityCardItem(private val items: List<Priority>) :
    @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The scope goes unused; the index must lie within items or it throws.
        PriorityCard(items[index])
    }
}
