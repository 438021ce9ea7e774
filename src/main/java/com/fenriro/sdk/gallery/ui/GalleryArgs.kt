/*
 * Parcelable arguments for one gallery page: its open mode, whether several items may be picked,
 * and which media it lists.
 */
package com.fenriro.sdk.gallery.ui

import android.os.Parcelable

import com.fenriro.sdk.core.domain.OpenGalleryMode

import kotlinx.parcelize.Parcelize

@Parcelize
data class GalleryArgs(
    val mode: OpenGalleryMode,
    val supportsMultiChoice: Boolean = true,
    val galleryMediaType: GalleryMediaType = GalleryMediaType.EMPTY
) : Parcelable
