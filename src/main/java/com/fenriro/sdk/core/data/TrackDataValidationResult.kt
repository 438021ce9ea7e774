package com.fenriro.sdk.core.data

/**
 * Outcome of checking an audio track before it is used.
 */
enum class TrackDataValidationResult {
    ACCEPTABLE,
    BROKEN_FILE,
    WRONG_PATH,
    NETWORK_URL,
    UNSUPPORTED_FORMAT,
    MIN_DURATION
}
