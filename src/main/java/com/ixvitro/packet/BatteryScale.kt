package com.ixvitro.packet

/**
 * Mapping between an integer battery percent (0..100) and a 4-bit
 * battery nibble (0..15). 1 nibble ≈ 6.67%.
 */
object BatteryScale {
    /** 0..15 from 0..100%. Rounded to the nearest nibble step. */
    fun percentToNibble(percent: Int): Int =
        Math.round(percent.coerceIn(0, 100) * 15.0 / 100.0).toInt()

    /** 0..100 from 0..15. */
    fun nibbleToPercent(nibble: Int): Int =
        Math.round(nibble.coerceIn(0, 15) * 100.0 / 15.0).toInt()
}
