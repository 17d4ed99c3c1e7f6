/*
 * Predicate over device strings that accepts every value given to it.
 */
package com.ixvitro.transport

internal object AnyDevice : (String) -> Boolean {
    override fun invoke(it: String) = true
}
