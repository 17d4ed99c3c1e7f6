package com.ixvitro.ui

internal object TransportDebugScreenTransportDebugScreenClosure1x2 : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it.substringAfterLast('.')
}
