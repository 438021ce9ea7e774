/*
 * Contract a gallery page implements so its host can load an album, pad its bottom, route back
 * presses and push selections.
 */
package com.fenriro.sdk.gallery.ui

import com.fenriro.sdk.gallery.data.Album

interface GalleryPage {

    fun onRequestList(selectedAlbum: Album)

    fun onHandleLayoutChanges(bottomPadding: Int)

    fun onHandleBackPressed(): Boolean

    fun onUpdateSelections(selectedItems: List<SelectedGalleryResource>)
}
