package com.fenriro.sdk.core.data

/**
 * ALL stands for every track, not a third kind.
 */
enum class TrackType {
    /**
     * Tracks related to effect
     */
    EFFECT,

    TRACK,

    /**
     * All tracks
     */
    ALL
}
