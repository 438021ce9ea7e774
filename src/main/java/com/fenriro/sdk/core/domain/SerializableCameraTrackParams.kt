/*
 * Immutable record of a camera track: its UUID, local Uri, title, optional artist and a consumed
 * flag.
 */
package com.fenriro.sdk.core.domain

import android.net.Uri
import java.util.UUID

data class SerializableCameraTrackParams(
    val id: UUID,
    val localUri: Uri,
    val title: String,
    val artist: String? = null,
    val consumed: Boolean = false
)
