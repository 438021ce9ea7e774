/*
 * Maps each gallery page kind to the media types it lists and a plural resource for its selection
 * caption; EMPTY has neither and so yields an empty caption.
 */
package com.fenriro.sdk.gallery.ui

import android.content.Context

import androidx.annotation.PluralsRes

import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.gallery.R

enum class GalleryMediaType(val mediaTypes: ArrayList<MediaType>, @PluralsRes private val selectionPluralRes: Int) {
    VIDEO(arrayListOf(MediaType.Video), R.plurals.gallery_selection_count_description_video),
    IMAGE(arrayListOf(MediaType.Image), R.plurals.gallery_selection_count_description_image),
    MIX(arrayListOf(MediaType.Image, MediaType.Video), R.plurals.gallery_selection_count_description_mix),
    EMPTY(arrayListOf(), 0);

    /**
     * Picks the plural form for selectionSize, then fills selectionSize into any format
     * placeholder of that text.
     */
    fun buildSelectionText(context: Context, selectionSize: Int): String {
        return when (selectionPluralRes) {
            // A zero resource id marks EMPTY and returns early, so getQuantityText is not called
            // with id 0.
            0 -> ""
            else -> context.resources
                .getQuantityText(selectionPluralRes, selectionSize)
                .toString()
                .format(selectionSize)
        }
    }
}
