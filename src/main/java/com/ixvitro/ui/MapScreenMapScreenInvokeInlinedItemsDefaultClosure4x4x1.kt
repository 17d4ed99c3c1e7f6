package com.ixvitro.ui

/** Default content type for list items: none. */
object MapScreenMapScreenInvokeInlinedItemsDefaultClosure4x4x1 : (Any?) -> Nothing? {
    override fun invoke(p: Any?): Nothing? = null
}
