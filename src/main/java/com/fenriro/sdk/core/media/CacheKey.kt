/*
 * Cache lookup key pairing a URI with whether it serves video.
 */
package com.fenriro.sdk.core.media

import android.net.Uri

internal data class CacheKey(
    val uri: Uri,
    val isForVideo: Boolean
)
