package com.ixvitro.ui

/** Formats a byte as two lowercase hex digits. */
internal object DeviceIdHexByte : (Byte) -> CharSequence {
    /**
     * Always two digits. -1 gives "ff", 10 gives "0a".
     */
    override fun invoke(value: Byte): CharSequence = "%02x".format(value)
}
