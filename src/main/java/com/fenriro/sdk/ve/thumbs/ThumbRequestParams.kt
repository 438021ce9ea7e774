/*
 * Describes a thumbnail request: one shared ThumbsConfig with the thumb size, thumbs per screen
 * and total duration limit, plus one ThumbVideoRequestParams per video with its uri, millisecond
 * time range and rotation.
 */
package com.fenriro.sdk.ve.thumbs

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.Rotation

data class ThumbRequestParams(
    val config: ThumbsConfig,
    val videoRequestParams: List<ThumbVideoRequestParams>,
) {

    data class ThumbsConfig(
        val width: Int,
        val height: Int,
        val numPerScreen: Double, // thumbs per screen
        val maxTotalDurationMs: Long,
        val fillEntireScreen: Boolean = true,
    )

    data class ThumbVideoRequestParams(
        val uuid: ParcelUuid,
        val uri: Uri,
        val videoTimeRangeMs: LongRange,
        val rotation: Rotation = Rotation.ROTATION_0
    )
}
