/*
 * Wraps a string in double quotes, so abc becomes "abc".
 */
package com.ixvitro.transport

internal object QuotedString : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "\"$it\""
}
