package com.ixvitro.probe

/** No-op action for the debug host. */
internal object DebugHostNoOp : () -> Unit {
    /**
     * Does nothing; pass it where a callback is required.
     */
    override fun invoke() {}
}
