/*
 * Host-side hooks that gallery pages call to report the visible page and to read or change the
 * shared selection, with every selection call on the main thread.
 */
package com.fenriro.sdk.gallery.ui

import androidx.annotation.MainThread

import com.fenriro.sdk.gallery.data.GalleryResource

interface GalleryPagerCallback {

    fun setCurrentPage(page: GalleryPage)

    /**
     * Checks whether gallery asset [item] is selected.
     */
    @MainThread
    fun isSelected(item: GalleryResource): Boolean

    @MainThread
    fun changeSelection(item: GalleryResource)

    @MainThread
    fun clearSelections(excludeItems: List<GalleryResource>? = null)
}
