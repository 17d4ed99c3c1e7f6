package com.ixvitro.ui

internal object TransportDebugScreenTransportDebugScreenPermissionLauncherClosure : (Map<String, Boolean>) -> Unit {

    @Suppress("EmptyFunctionBlock")
    override fun invoke(results: Map<String, Boolean>) {}
}
