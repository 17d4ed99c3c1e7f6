package com.ixvitro.core

/**
 * Current silence state for a single peer device.
 *
 * @property deviceIdHex Device identifier in hex.
 * @property state Current silence state.
 * @property lastHeardAtMillis Last time the device was heard.
 * @property promisedNextTxSeconds Last promised interval until the next transmission.
 * @property lastBatteryPercent Last reported battery level percent.
 * @property consecutiveMisses Number of consecutive missed transmissions.
 * @property cell Coarse grid cell of the device, if known.
 * @property unexpectedSinceMillis Start time for a continuous [SilenceState.UNEXPECTED] streak.
 */
data class DeviceSilence(
    val deviceIdHex: String,
    val state: SilenceState,
    val lastHeardAtMillis: Long,
    val promisedNextTxSeconds: Int,
    val lastBatteryPercent: Int,
    val consecutiveMisses: Int,
    val cell: GridCell?,
    val unexpectedSinceMillis: Long?
)
