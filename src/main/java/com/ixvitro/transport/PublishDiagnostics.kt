/*
 * Stores the new diagnostics on TransportController first, so the change callback, if one is set,
 * reads the new value.
 */
package com.ixvitro.transport

internal object PublishDiagnostics : (TransportDiagnostics) -> Unit {
    override fun invoke(d: TransportDiagnostics) {
        TransportController.diagnostics = d
        TransportController.onChange?.invoke()
    }
}
