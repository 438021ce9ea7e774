/*
 * Parcelable audio track with a UUID, a title, a local Uri and an optional artist.
 */
package com.fenriro.sdk.core.data

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.util.UUID

@Parcelize
data class TrackData(
    val id: UUID,
    val title: String,
    val localUri: Uri,
    val artist: String? = null
) : Parcelable
