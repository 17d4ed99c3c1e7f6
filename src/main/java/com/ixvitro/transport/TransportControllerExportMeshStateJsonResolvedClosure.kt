package com.ixvitro.transport

internal object TransportControllerExportMeshStateJsonResolvedClosure : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "\"$it\""
}
