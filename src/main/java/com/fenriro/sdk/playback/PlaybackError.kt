/*
 * Models playback failures as a sealed hierarchy, so a when over PlaybackError covers every case:
 * five Video kinds with codeName and optional msg, Effects keyed by effect UUID, and the single
 * Init object.
 */
package com.fenriro.sdk.playback

import java.util.UUID

sealed class PlaybackError {
    // Video related errors
    sealed class Video : PlaybackError() {
        /**
         * Each Video subclass supplies codeName, so callers can read it without matching the exact
         * kind.
         */
        abstract val codeName: String
        data class Source(override val codeName: String, val msg: String?) : Video()
        data class Remote(override val codeName: String, val msg: String?) : Video()
        data class Renderer(override val codeName: String, val msg: String?) : Video()
        data class Unexpected(override val codeName: String, val msg: String?) : Video()
        data class Other(override val codeName: String, val msg: String?) : Video()
    }

    // Errors related to effects
    data class Effects(val effectId: UUID, val msg: String?) : PlaybackError()

    // Error while initializing VideoPlayer
    object Init : PlaybackError()
}
