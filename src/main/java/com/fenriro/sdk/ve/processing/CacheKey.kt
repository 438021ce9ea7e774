/*
 * Data-class key whose equality covers the URI, both flags and initialUs together.
 */
package com.fenriro.sdk.ve.processing

import android.net.Uri

internal data class CacheKey(
    val uri: Uri,
    val isForVideo: Boolean,
    val isForStart: Boolean,
    val initialUs: Long,
)
