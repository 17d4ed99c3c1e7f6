package com.ixvitro.transport

internal object TransportControllerSwapClosure2 : (TransportDiagnostics) -> Unit {
    override fun invoke(d: TransportDiagnostics) {
        TransportController.diagnostics = d
        TransportController.onChange?.invoke()
    }
}
