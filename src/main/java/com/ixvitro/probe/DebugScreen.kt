package com.ixvitro.probe

/**
 * Debug screens, each with the label shown for it.
 */
enum class DebugScreen(val label: String) {
    /**
     * Reordering these constants changes their ordinals.
     */
    PROBE("H0 Probe"),
    TRANSPORT("H2 Transport"),
}
