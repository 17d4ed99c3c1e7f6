package com.ixvitro.probe

/** No-op action for the debug host. */
internal object MainActivityDebugHostClosure1x1x1x1 : () -> Unit {
    override fun invoke() {}
}
