/*
 * Sorts newest-heard first by comparing o2 before o1; every element must be a StoredReport despite
 * the generic type.
 */
package com.ixvitro.transport

import com.ixvitro.core.StoredReport

class NewestHeardFirst<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as StoredReport).lastHeardAtMillis, (o1 as StoredReport).lastHeardAtMillis)
}
