/*
 * Adds a trackData property whose getter builds a new TrackData on every read, from the effect's
 * uuid and its source title, artist and uri.
 */
package com.fenriro.android.sdk.ve.timeline.music.domain

import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

internal val EditorMusicEffect.trackData: TrackData
    get() = TrackData(
        id = uuid.uuid,
        title = sourceTitle,
        artist = sourceArtist,
        localUri = sourceUri
    )
