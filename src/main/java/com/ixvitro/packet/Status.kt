/*
 * Pairs each status with a numeric code, looked up by scanning entries.
 */
package com.ixvitro.packet

enum class Status(val code: Int) {
    UNKNOWN(0x0),
    SAFE(0x1),
    TRAPPED_DEBRIS(0x2),
    RISING_WATER(0x3),
    INJURED(0x4),
    HAVE_RESOURCE(0x5),
    RESPONDER(0x6);

    companion object {
        /**
         * Code 0 yields UNKNOWN, but an unlisted code such as 7 yields null.
         */
        fun fromCode(code: Int): Status? = entries.firstOrNull { it.code == code }
    }
}
