package com.ixvitro.packet

import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Per-device cryptographic identity.
 *
 * Holds 32 key bytes (`key`). `deviceId` is the first 6 bytes of
 * `sha256(key)`.
 */
class DeviceIdentity(val key: ByteArray) {
    init {
        // Any length but 32 throws IllegalArgumentException, so deviceId always hashes a full key.
        require(key.size == KEY_BYTES) { "key must be $KEY_BYTES bytes, got ${key.size}" }
    }

    /** First 6 bytes of `sha256(key)`. */
    val deviceId: ByteArray by lazy { sha256(key).copyOf(6) }

    companion object {
        const val KEY_BYTES = 32

        fun random(random: SecureRandom = SecureRandom()): DeviceIdentity =
            DeviceIdentity(ByteArray(KEY_BYTES).also { random.nextBytes(it) })

        /** SHA-256 over all parts, in order. */
        fun sha256(vararg parts: ByteArray): ByteArray {
            val md = MessageDigest.getInstance("SHA-256")
            // Parts are joined with no separator, so sha256(a, b) equals sha256(a + b).
            for (p in parts) md.update(p)
            return md.digest()
        }
    }
}
