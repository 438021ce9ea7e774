/*
 * Keeps a gallery thumbnail list headed by an empty placeholder, tracks one selected entry, and
 * publishes the list as checkable items through LiveData. prepareResources reloads thumbnails from
 * the media provider, while select and toggleSelection change the selection. All three run under
 * the same mutex on the given dispatcher and then post the mapped list. An item is checked when
 * its source URI matches the selection, and the placeholder is uncheckable.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.core.ext.buildResourceUri
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CheckableThumbsHolder(
    private val context: Context,
    internal val simpleMediaDataProvider: SimpleMediaDataProvider,
    @DrawableRes private val emptyThumbRes: Int,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Serializes reloads and selection changes so they don't interleave.
     */
    private val mutex = Mutex()
    val checkableThumbs = MutableLiveData<List<CheckableSimpleGalleryResource>>()

    internal var lastSelectedThumb: SimpleGalleryResource? = null
    internal val galleryThumbs = mutableListOf<SimpleGalleryResource>()
    /**
     * Built on first access; the same instance serves as the list head and as the "nothing
     * selected" value.
     */
    private val emptyThumb: Empty by lazy(NONE) {
        Empty(context.buildResourceUri(emptyThumbRes))
    }

    /**
     * Matches on sourceUri, so any item sharing the selected item's URI is shown checked.
     */
    private fun mapToCheckableThumbs(galleryResources: List<SimpleGalleryResource>) =
        galleryResources.mapTo(mutableListOf()) {
            CheckableSimpleGalleryResource(
                data = it,
                checked = it.sourceUri == lastSelectedThumb?.sourceUri,
                uncheckable = it is Empty
            )
        }

    internal fun postCheckableThumbs(galleryResources: List<SimpleGalleryResource>) {
        checkableThumbs.postValue(mapToCheckableThumbs(galleryResources))
    }

    fun getLastChecked(): SimpleGalleryResource? = lastSelectedThumb

    suspend fun prepareResources() = mutex.withLock {
        withContext(dispatcher) {
            val galleryThumbs = simpleMediaDataProvider.loadSimpleGalleryResources()
            // A selection that is no longer among the loaded thumbnails falls back to the
            // placeholder; contains relies on the type's equality.
            if (lastSelectedThumb == null || !galleryThumbs.contains(lastSelectedThumb)) {
                lastSelectedThumb = emptyThumb
            }

            this@CheckableThumbsHolder.galleryThumbs.run {
                clear()
                add(emptyThumb)
                addAll(galleryThumbs)
            }

            postCheckableThumbs(this@CheckableThumbsHolder.galleryThumbs)
        }
    }

    /**
     * Until prepareResources has run, galleryThumbs is empty, so this posts an empty list.
     */
    suspend fun select(resource: SimpleGalleryResource) = mutex.withLock {
        withContext(dispatcher) {
            lastSelectedThumb = resource
            postCheckableThumbs(galleryThumbs)
        }
    }

    suspend fun toggleSelection(resource: SimpleGalleryResource) = mutex.withLock {
        withContext(dispatcher) {
            // Toggling the selected item again clears the selection back to the placeholder, while
            // toggling the placeholder keeps it selected.
            lastSelectedThumb = if (lastSelectedThumb == resource && lastSelectedThumb != emptyThumb) {
                // the same resource again => deselect
                emptyThumb
            } else {
                // another resource => select
                resource
            }
            postCheckableThumbs(galleryThumbs)
        }
    }
}
