package com.ixvitro.transport

internal object TransportControllerPumpOnceCarriedClosure2 : (String) -> Boolean {
    override fun invoke(it: String) = true
}
