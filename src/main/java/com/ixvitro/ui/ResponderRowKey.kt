package com.ixvitro.ui

import com.ixvitro.core.TriageEntry

/** Key per row: the device id of the row at that index. */
internal class ResponderRowKey(private val rows: List<TriageEntry>) : (Int) -> Any? {
    /**
     * The device id as key keeps a row's identity when the list re-sorts.
     */
    override fun invoke(index: Int): Any? = rows[index].deviceIdHex
}
