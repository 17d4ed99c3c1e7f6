/*
 * Returns the text after the last dot: a.b.C gives C; with no dot, the whole string.
 */
package com.ixvitro.ui

internal object TextAfterLastDot : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it.substringAfterLast('.')
}
