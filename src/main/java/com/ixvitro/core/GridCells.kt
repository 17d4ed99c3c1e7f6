package com.ixvitro.core

/**
 * Helpers to compute coarse grid cells locally.
 */
object GridCells {
    /** Default grid cell size. */
    const val SIZE_UNITS: Int = 90

    /**
     * Convert (dLat,dLon) units to a coarse grid cell.
     * Returns null when either delta is the -32768 sentinel.
     */
    fun of(deltaLat: Int, deltaLon: Int, sizeUnits: Int = SIZE_UNITS): GridCell? {
        if (deltaLat == -32768) return null
        if (deltaLon == -32768) return null
        // floorDiv keeps cells even across zero: -1 maps to -1, not 0.
        return GridCell(
            latIndex = Math.floorDiv(deltaLat, sizeUnits),
            lonIndex = Math.floorDiv(deltaLon, sizeUnits)
        )
    }

    /**
     * Derive a stable fallback cell from the device id.
     */
    fun fallback(deviceIdHex: String): GridCell {
        val h = deviceIdHex.hashCode()
        // Each index uses three hash bits, giving -3..4; String.hashCode is fixed by the JVM, so
        // it is stable across runs.
        return GridCell(
            latIndex = ((h ushr 8) and 0x7) - 3,
            lonIndex = (h and 0x7) - 3
        )
    }
}
