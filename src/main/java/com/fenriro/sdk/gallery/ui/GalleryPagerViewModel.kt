/*
 * Holds the gallery picker's state. It loads albums off the main thread, tracks the chosen album
 * and keeps an ordered list of picked items, which it publishes as numbered selections through
 * LiveData. Selections are also kept per OpenGalleryMode: saveSelectedItems copies the live list
 * into a map keyed by the current mode, and restoreSelectedItems loads it back. Both use whatever
 * openMode holds at that moment, so setOpenMode should be called first. updateSelection toggles
 * items against maxItemsCount and emits an error event carrying the limit when the list is full.
 */
package com.fenriro.sdk.gallery.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.domain.GalleryMediaLoader
import com.fenriro.sdk.gallery.ui.preview.PreviewHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class GalleryPagerViewModel(
    private val galleryMediaLoader: GalleryMediaLoader,
    private val previewHandler: PreviewHandler
) : ViewModel() {

    /**
     * Asks previewHandler on every read instead of caching the value.
     */
    val isPreviewInProgress get() = previewHandler.isInProgress()

    private val _albumsList = MutableLiveData<List<Album>>(emptyList())
    val albumsList: LiveData<List<Album>> get() = _albumsList
    private val _selectedAlbum = MutableLiveData<Album>()
    val selectedAlbum: LiveData<Album> = _selectedAlbum
    /**
     * Saved snapshots per mode, separate from the working list in _selectedItems that the UI
     * edits.
     */
    private val selectedItemsMap = mutableMapOf<OpenGalleryMode, MutableList<GalleryResource>>()

    private val _selectedItems = mutableListOf<GalleryResource>()
    val selectedItems: List<GalleryResource> get() = _selectedItems

    private val _selectionsData = MutableLiveData<List<SelectedGalleryResource>>()
    val selectionsData: LiveData<List<SelectedGalleryResource>> get() = _selectionsData

    private val _selectionErrorData = MutableLiveData<Event<Int>>()
    val selectionErrorData: LiveData<Event<Int>> get() = _selectionErrorData

    /**
     * Int.MAX_VALUE means there is no limit until setMaxItemsCount is called.
     */
    var maxItemsCount = Int.MAX_VALUE
        private set
    var openMode = OpenGalleryMode.NORMAL
        private set

    private inline fun launchCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        crossinline body: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(context) {
        body()
    }

    /**
     * Positions are 1-based and follow list order, so removing an item renumbers the items after
     * it, e.g. removing b from [a, b, c] gives a=1 and c=2.
     */
    private fun List<GalleryResource>.toSelectedResources(): List<SelectedGalleryResource> {
        return mapIndexed { index, galleryResource ->
            SelectedGalleryResource(
                resource = galleryResource,
                selectedIndex = index + 1
            )
        }
    }

    /**
     * Drops only the saved snapshot for the current mode; the working list and selectionsData are
     * left unchanged.
     */
    fun clearSelectedItems() {
        selectedItemsMap.remove(openMode)
    }

    /**
     * A null argument clears everything, while a list removes only those of its items that are
     * currently selected; either way observers get the renumbered result.
     */
    fun clearSelections(items: List<GalleryResource>?) {
        when (items) {
            null -> _selectedItems.clear()
            else -> items.forEach { galleryResource ->
                if (_selectedItems.contains(galleryResource)) {
                    _selectedItems.remove(galleryResource)
                }
            }
        }
        _selectionsData.value = _selectedItems.toSelectedResources()
    }

    fun isSelected(item: GalleryResource): Boolean {
        return selectedItems.contains(item)
    }

    /**
     * Loading runs on IO, and the results are posted on Main because LiveData.value must be set
     * from the main thread.
     */
    fun prepareMediaData(parentAlbumTitle: String) {
        launchCoroutine(context = Dispatchers.IO) {
            val mediaTypes = MediaType.values().toList()
            // Albums with the most items come first
            val albums = galleryMediaLoader.loadAlbums(
                parentAlbumTitle = parentAlbumTitle,
                mediaTypes = mediaTypes
            ).sortedWith(compareByDescending { it.itemsCount })
            withContext(Dispatchers.Main) {
                _albumsList.value = albums
                // Keeps an album that is already chosen; otherwise it picks the first album, which
                // is the one with the most items after sorting.
                _selectedAlbum.value = _selectedAlbum.value ?: albums.first()
            }

        }
    }

    fun restoreSelectedItems() {
        _selectedItems.clear()
        // If no snapshot exists for this mode, the selection becomes empty.
        _selectedItems.addAll(selectedItemsMap[openMode] ?: emptyList())
        _selectionsData.value = _selectedItems.toSelectedResources()
    }

    fun saveSelectedItems() {
        // Stores a copy, so later edits to the working list do not change the snapshot.
        selectedItemsMap[openMode] = selectedItems.toMutableList()
    }

    fun setAlbumSelected(selectedAlbum: Album) {
        _selectedAlbum.value = selectedAlbum
    }

    fun setMaxItemsCount(maxItemsCount: Int) {
        this.maxItemsCount = maxItemsCount
    }

    fun setOpenMode(mode: OpenGalleryMode) {
        openMode = mode
    }

    /**
     * Deselecting is always allowed, even when the list is at the limit.
     */
    fun updateSelection(item: GalleryResource) {
        when {
            selectedItems.contains(item) -> {
                _selectedItems.remove(item)
                _selectionsData.value = _selectedItems.toSelectedResources()
            }
            // For example, with maxItemsCount 3 and 3 items selected, 4 <= 3 is false, so an error
            // event carrying 3 is sent and the list stays as it is.
            selectedItems.size + 1 <= maxItemsCount -> {
                _selectedItems.add(item)
                _selectionsData.value = _selectedItems.toSelectedResources()
            }
            else -> {
                _selectionErrorData.value = Event(maxItemsCount)
            }
        }
    }

}
