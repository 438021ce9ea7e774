/*
 * Parcelable description of a saved draft: folder, creation time, same-day index, duration,
 * preview and optional parent draft.
 */
package com.fenriro.sdk.core.data

import android.net.Uri
import android.os.Parcelable

import com.fenriro.sdk.core.Rotation

import java.io.File

import kotlinx.parcelize.Parcelize

@Parcelize
data class Draft(
    val sameDayIndex: Int,
    val creationTimestampMs: Long,
    val preview: Preview = Preview.EMPTY,
    val dir: File,
    val durationMs: Long = 0L,
    val parent: Draft? = null
) : Parcelable {

    @Parcelize
    data class Preview(val uri: Uri, val rotation: Rotation) : Parcelable {

        companion object {

            val EMPTY = Preview(
                uri = Uri.EMPTY,
                rotation = Rotation.ROTATION_0
            )
        }
    }

    /**
     * Only the creation timestamp is compared, so copies with other folders or previews still
     * match.
     */
    fun sameAs(other: Draft) = creationTimestampMs == other.creationTimestampMs
}
