/*
 * Marks a track's origin as either local or remote.
 */
package com.fenriro.sdk.audiobrowser.domain

enum class TrackSource {
    LOCAL, REMOTE
}
