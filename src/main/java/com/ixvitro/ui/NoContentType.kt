package com.ixvitro.ui

/** Default content type for list items: none. */
object NoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p: Any?): Nothing? = null
}
