/*
 * Loads gallery media off the main thread, merges it with the list already held, filters it by
 * album and publishes it through LiveData as a GalleryResult, then validates unvalidated items in
 * chunks and republishes each item as it is validated. loadMediaFromGallery drives the path: load
 * on galleryDispatcher, then filterResourcesByAlbum, then validateResources(null).
 * allGalleryResources is shared state: each changed load rebuilds it, and validation replaces
 * entries in it by sourceUri. Validation reads the last published Content, so it works on what the
 * screen currently shows. A new load or validation request cancels the previous job of the same
 * kind.
 */
package com.fenriro.sdk.gallery.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.GalleryResource
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource
import com.fenriro.sdk.gallery.domain.GalleryMediaLoader
import com.fenriro.sdk.gallery.ext.toImageResources
import com.fenriro.sdk.gallery.ext.toVideoResources
import com.fenriro.sdk.gallery.ui.preview.PreviewHandler
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryViewModel(
    private val galleryMediaLoader: GalleryMediaLoader,
    private val simpleMediaDataProvider: SimpleMediaDataProvider,
    private val galleryDispatcher: CoroutineDispatcher,
    private val imageValidator: MediaDataGalleryValidator,
    private val videoValidator: MediaDataGalleryValidator,
    private val vibrationManager: VibrationManager,
    private val previewHandler: PreviewHandler,
) : ViewModel() {

    private val _galleryResources: MutableLiveData<GalleryResult> = MutableLiveData()

    val galleryResources: LiveData<GalleryResult> = _galleryResources

    // Media resources from selected gallery itemType with removed duplicates
    var allGalleryResources: MutableList<GalleryResource> = mutableListOf()
    /**
     * Kept so the next call to loadMediaFromGallery can cancel a load that is still running.
     */
    private var gettingResourcesJob: Job? = null
    /**
     * Kept so each validateResources call cancels the previous validation run, including its child
     * coroutine.
     */
    private var validateResourcesJob: Job? = null
    /**
     * Items from the previous full list whose sourceUri is absent from the latest load; recomputed
     * only when a load is treated as changed.
     */
    var removedGalleryResources: List<GalleryResource> = mutableListOf()
    /**
     * Upper bound on how many unvalidated items one run validates when no range is given.
     */
    private var sizeOfValidationChunk = SIZE_OF_DEFAULT_VALIDATION_CHUNK
    /**
     * Raw result of the last load that passed the change check; an identical later load for the
     * same album is skipped.
     */
    var lastMediaList: List<GalleryResource>? = null
    /**
     * Album of the last applied load; it is still the old album while filterResourcesByAlbum runs,
     * which is how isAlbumChanged is detected.
     */
    private var recentAlbum: Album? = null

    /**
     * Example: 3 columns gives 2 * 3 * 3 = 18 items per chunk, against the default of 16.
     */
    fun setSizeOfValidationChunk(columnsNumber: Int) {
        sizeOfValidationChunk = 2 * columnsNumber * columnsNumber
    }

    fun startPreview() {
        previewHandler.startPreview()
    }

    /**
     * Gives an empty list while nothing has been published or the result is Empty.
     */
    private val currentResources: List<GalleryResource>
        get() = if (_galleryResources.value is GalleryResult.Content) (_galleryResources.value as GalleryResult.Content).picturesList else emptyList()

    fun loadMediaFromGallery(mode: OpenGalleryMode, galleryMediaType: GalleryMediaType, selectedAlbum: Album) {
        gettingResourcesJob?.cancel()
        gettingResourcesJob = launchCoroutine {
            // getting resources without sensitive ui, using different context
            val foundedMedia = withContext(galleryDispatcher) {
                when (galleryMediaType) {
                    GalleryMediaType.VIDEO -> loadVideos(mode)
                    GalleryMediaType.IMAGE -> loadImages(mode)
                    else -> galleryMediaLoader.loadGalleryMediaData(galleryMediaType.mediaTypes)
                }
            }
            // if the old data is not equal to the new one or selected album has changed -> we filter data by album, launch validation and update ui
            if (foundedMedia != lastMediaList || recentAlbum != selectedAlbum) {
                // Merge example with items that compare equal: old [A, B] and found [B, C] give
                // removed [A]; union [A, B, C] minus {A, B} is [C], plus {A, B} is [C, A, B],
                // minus [A] is [C, B], so new items come first and old ones follow.
                lastMediaList = foundedMedia
                // removed items = old items - new items
                removedGalleryResources =
                    allGalleryResources.filterNot { resource -> foundedMedia.map { it.sourceUri }.contains(resource.sourceUri) }

                // new items = (new items - old items) + old items - removed items
                allGalleryResources =
                    (((allGalleryResources.union(foundedMedia) - allGalleryResources.toSet()) + allGalleryResources.toSet()) - removedGalleryResources).toMutableList()

                // Must run before recentAlbum is updated, because it compares against the previous
                // album.
                filterResourcesByAlbum(selectedAlbum)
                // Runs after filtering so that validation reads the newly published list.
                validateResources(null)

                recentAlbum = selectedAlbum
            }
        }
    }

    /**
     * NORMAL and ADD_TO_TRIMMER read through the gallery loader; FEATURE_BACKGROUND converts the
     * simple provider's resources into video resources.
     */
    private fun loadVideos(openGalleryMode: OpenGalleryMode): List<VideoGalleryResource> {
        return when (openGalleryMode) {
            OpenGalleryMode.NORMAL, OpenGalleryMode.ADD_TO_TRIMMER -> galleryMediaLoader.loadGalleryVideos()
            OpenGalleryMode.FEATURE_BACKGROUND -> {
                simpleMediaDataProvider.loadSimpleGalleryResources().toVideoResources()
            }
        }
    }

    /**
     * Same mode split as loadVideos, but converts to image resources.
     */
    private fun loadImages(openGalleryMode: OpenGalleryMode): List<ImageGalleryResource> {
        return when (openGalleryMode) {
            OpenGalleryMode.NORMAL, OpenGalleryMode.ADD_TO_TRIMMER -> galleryMediaLoader.loadGalleryImages()
            OpenGalleryMode.FEATURE_BACKGROUND -> {
                simpleMediaDataProvider.loadSimpleGalleryResources().toImageResources()
            }
        }
    }

    /**
     * Shows all resources for the parent album or the resources of the selected child album
     */
    private fun filterResourcesByAlbum(selectedAlbum: Album) {
        val foundResources = mutableListOf<GalleryResource>()
        // A parent album takes every item; a child album keeps only the items whose album equals
        // its title.
        when (selectedAlbum) {
            is Album.Parent -> foundResources.addAll(allGalleryResources)
            is Album.Child -> foundResources.addAll(allGalleryResources.filter { it.album == selectedAlbum.title })
        }
        if (foundResources.isEmpty()) {
            _galleryResources.value = GalleryResult.Empty
        } else {
            // True only when this load came with a different album than the last applied one.
            val isAlbumChanged = recentAlbum != selectedAlbum
            _galleryResources.value = GalleryResult.Content(isAlbumChanged, foundResources)
        }
    }

    /**
     * Immediately save validation result to LiveData
     */
    private fun updateAfterValidation(updatedResource: GalleryResource) {
        // Swaps the matching entry by sourceUri in the shown list and republishes it with
        // isAlbumChanged false; it writes value directly, so the caller must be on the main
        // thread.
        val picturesList = currentResources.map { currentResource ->
            if (currentResource.sourceUri == updatedResource.sourceUri) {
                updatedResource
            } else {
                currentResource
            }
        }
        _galleryResources.value = GalleryResult.Content(false, picturesList)
    }

    private fun updateInGlobalList(updatedResource: GalleryResource) {
        val index = allGalleryResources.indexOfFirst { it.sourceUri == updatedResource.sourceUri }
        // A miss (index -1) happens when a newer load has already dropped the item, and the result
        // is then ignored.
        if (index >= 0) {
            allGalleryResources[index] = updatedResource
        }
    }

    /**
     * Runs asynchronous validation and update all items which will get in @param
     */
    private suspend fun validate(galleryResourceToValidateList: List<GalleryResource>) {
        // Items are handled one at a time: each one is validated, stored and published before the
        // next starts, so cancelling the job stops the rest of the list.
        galleryResourceToValidateList.forEach { galleryResourceToValidateItem ->
            val validationResult = when (galleryResourceToValidateItem) {
                is VideoGalleryResource -> galleryResourceToValidateItem.copy(
                    validationResult = videoValidator.getValidationResult(galleryResourceToValidateItem.sourceUri)
                )

                is ImageGalleryResource -> galleryResourceToValidateItem.copy(
                    validationResult = imageValidator.getValidationResult(galleryResourceToValidateItem.sourceUri)
                )

                else -> error("unknown gallery resource type")
            }
            // we have to update the order of the elements, so we rewrite
            // unvalidated element with validated in the main list of elements
            updateInGlobalList(validationResult)

            // LiveData's value setter must be called on the main thread, while this code runs on
            // the IO dispatcher.
            withContext(Dispatchers.Main) {
                updateAfterValidation(validationResult)
            }
        }
    }

    /**
     *
     * @param range Validate concrete rang of items Or pass null, to validate default chunk size
     */
    fun validateResources(range: IntRange?) {
        validateResourcesJob?.cancel()
        validateResourcesJob = launchCoroutine(CoroutineDispatcherProvider.IO) {

            val galleryResourceToValidateList = currentResources.let { resources ->
                if (range != null && resources.size > range.last) {
                    resources.slice(range).filter { it.validationResult == null }
                } else { // else jobs not need to be finished, we can do our job next time
                    resources.asSequence()
                        .filter { it.validationResult == null }
                        .take(sizeOfValidationChunk)
                        .toList()
                }
            }

            if (galleryResourceToValidateList.isNotEmpty()) {
                // A child of the validation job, so that job completes only after the child
                // finishes, and the completion handler below waits for it.
                launch {
                    validate(galleryResourceToValidateList)
                }
            }
        }

        // if range is passed, it means that user made scroll and we should call suspend function again
        range?.let {
            // A null cause means normal completion; on cancellation the cause is non-null, so no
            // follow-up chunk is chained.
            validateResourcesJob?.invokeOnCompletion {
                if (it == null) { // it means that job successfully completed so we run next chunk
                    // Validates the next chunk of unvalidated items from the start of the list;
                    // since this call passes null, it chains nothing further.
                    validateResources(null)
                }
            }
        }
    }

    /**
     * Runs in viewModelScope, so every job started here is cancelled when the ViewModel is
     * cleared.
     */
    private inline fun launchCoroutine(context: CoroutineContext = EmptyCoroutineContext, crossinline block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(context) {
            this.block()
        }

    fun vibrate() {
        vibrationManager.vibrate(VIBRATION_DURATION_MS)
    }

    val isPreviewInProgress: Boolean
        get() = previewHandler.isInProgress()

    companion object {
        private const val VIBRATION_DURATION_MS = 2L
        private const val SIZE_OF_DEFAULT_VALIDATION_CHUNK = 4 * 4
    }

    /**
     * Empty is published when the album filter leaves nothing; Content carries the shown list and
     * whether the album has just switched.
     */
    sealed class GalleryResult {
        object Empty : GalleryResult()
        data class Content(val isAlbumChanged: Boolean, val picturesList: List<GalleryResource>) : GalleryResult()
    }
}
