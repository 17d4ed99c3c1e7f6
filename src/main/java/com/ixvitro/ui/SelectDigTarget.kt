package com.ixvitro.ui

import androidx.compose.runtime.MutableState
import com.ixvitro.core.TriageEntry

/** Reads `rows[index].deviceIdHex` at the time of the tap and makes it the dig target. */
internal class SelectDigTarget(
    private val rows: List<TriageEntry>,
    private val index: Int,
    private val digTarget: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Throws IndexOutOfBoundsException if index is past the end; replaces any earlier target.
        digTarget.value = rows[index].deviceIdHex
    }
}
