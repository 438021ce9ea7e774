/*
 * Parcelable setup for the whole pager: which media pages to offer, selection count bounds and the
 * open mode, defaulting to both media, no upper cap and at least one item.
 */
package com.fenriro.sdk.gallery.ui

import android.os.Parcelable

import com.fenriro.sdk.core.domain.OpenGalleryMode

import kotlinx.parcelize.Parcelize

@Parcelize
data class GalleryPagerArgs(
    val supportsVideo: Boolean = true,
    val supportsImage: Boolean = true,
    val maxItems: Int = Int.MAX_VALUE,
    val minItems: Int = 1,
    val mode: OpenGalleryMode = OpenGalleryMode.NORMAL,
) : Parcelable
