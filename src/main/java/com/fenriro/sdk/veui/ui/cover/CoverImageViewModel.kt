/*
 * Manages choosing a video cover image, either from a gallery photo that is validated and copied,
 * or from a screenshot of the video player at a chosen position. The cover result is published as
 * a LiveData state, and a strip of video thumbnails is published as a SharedFlow. Thumbnails come
 * from a cached collector handler, whose messages reach this class through handleVideoThumbsMeta
 * and handleThumbnails. setup must run before setVideoPosition can seek and before takeCover can
 * make a screenshot. releaseResources stops the thumbnail collection and hands the player back to
 * its provider.
 */
package com.fenriro.sdk.veui.ui.cover

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import android.view.SurfaceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.ext.isNullOrEmpty
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageConsumer
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageHandler
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.domain.CoverDataState
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class CoverImageViewModel(
    private val context: Context,
    private val sessionHelper: EditorSessionHelper,
    private val exportParamsHolder: ExportParamsHolder,
    private val mediaDataGalleryValidator: MediaDataGalleryValidator,
    private val videoPlayerProvider: VideoPlayerProvider,
    val actionHandler: ActionHandler,
    private val thumbCollectorsCache: ThumbCollectorsCache
) : EditorBaseViewModel(),
    VideoThumbsMessageConsumer {

    /**
     * Uri.EMPTY marks that no photo is selected; takeCover treats both EMPTY and null as no photo.
     */
    private val _externalPhotoData = MutableLiveData(Uri.EMPTY)
    val externalPhotoData: LiveData<Uri>
        get() = _externalPhotoData

    private val _playbackError = MutableLiveData<Event<String>>()
    val playbackError: LiveData<Event<String>>
        get() = _playbackError

    /**
     * Starts as Stopped, so observers see an idle state before any cover is requested.
     */
    private val _videoCoverData = MutableLiveData(Event<CoverDataState>(CoverDataState.Stopped))
    val videoCoverData: LiveData<Event<CoverDataState>>
        get() = _videoCoverData

    private val _thumbnailsMetaData = MutableLiveData<ResultVideoThumbsMeta>()
    val thumbnailsMetaData: LiveData<ResultVideoThumbsMeta>
        get() = _thumbnailsMetaData

    private var thumbsCollectorHandler: ThumbCollectorHandler? = null
    /**
     * Maps each video range uuid to the offset of its first thumbnail in the flattened list
     * emitted by handleThumbnails.
     */
    private var thumbnailsStartIndices: Map<ParcelUuid, Int> = emptyMap()
    /**
     * replay = 1 gives late collectors the latest list, and DROP_OLDEST means tryEmit never has to
     * suspend or fail.
     */
    private val _thumbnailsBitmapData = MutableSharedFlow<List<Bitmap>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val thumbnailsBitmapData: SharedFlow<List<Bitmap>>
        get() = _thumbnailsBitmapData.asSharedFlow()
    /**
     * Receives messages from the thumbnail collector and forwards them to the handle methods of
     * this class.
     */
    private val thumbsCollectorMessageHandler = VideoThumbsMessageHandler(this)

    private var videoPlayer: VideoPlayer? = null

    /**
     * Kept so that setup can restore the position on a new player; removeExternalPhoto resets it
     * to 0.
     */
    private var currentPositionMs: Long = 0L

    var isPhotoFromGallery = false
        private set

    private val videoPlayerCallback = object : VideoPlayer.Callback {
        override fun onVideoPlaybackError(error: PlaybackError) {
            Log.e(TAG, "Playback error: $error")
            // postValue is used because it can be called from any thread, not only the main
            // thread.
            _playbackError.postValue(Event(context.resources.getString(R.string.err_playback)))
        }

        override fun onScreenshotTaken(bmp: Bitmap) {
            // A null result from saveCoverPicture becomes Uri.EMPTY, which is still wrapped in a
            // Success state.
            val uriCoverFile = sessionHelper.saveCoverPicture(bmp) ?: Uri.EMPTY
            _externalPhotoData.postValue(uriCoverFile)
            _videoCoverData.postValue(Event(CoverDataState.Success(uriCoverFile)))
        }
    }

    /**
     * Prefix sums of thumbnail counts, for example counts [3,5,2] become [3,8] after dropLast and
     * runningReduce, then [0,3,8] zipped with the uuids. A single range yields [0], and no ranges
     * yields an empty map. Setting .value requires the main thread.
     */
    override fun handleVideoThumbsMeta(result: ResultVideoThumbsMeta) {
        // Index of the first thumbnail of each video range
        thumbnailsStartIndices = listOf(0)
            .plus(
                result.videoRangesThumbsMeta
                    .dropLast(1)
                    .map { it.thumbsCount }
                    .runningReduce { a, b -> a + b }
            )
            .let {
                result.videoRangesThumbsMeta.map { rangeMeta -> rangeMeta.uuid }.zip(it)
            }
            .toMap()
        _thumbnailsMetaData.value = result
    }

    override fun handleVideoThumbsCollectionError(e: Throwable) {
        super.handleVideoThumbsCollectionError(e)
    }

    override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
        // Bitmaps are concatenated in the map's iteration order, which the start indices are
        // expected to match.
        val flatValue = data.values.flatten()
        _thumbnailsBitmapData.tryEmit(flatValue)
    }

    fun clearSelectionOfExternalImage() {
        _externalPhotoData.value = Uri.EMPTY
        isPhotoFromGallery = false
    }

    /**
     * Returns true when no source was given, or when the source is valid and has been stored.
     * Returns false only when validation rejects the file.
     */
    fun onExternalPhotoChosen(source: Uri?, contentResolver: ContentResolver): Boolean {
        if (source.isNullOrEmpty()) {
            return true
        }
        val allowsToAdd = mediaDataGalleryValidator.getValidationResult(source) == MediaValidationResultType.VALID_FILE
        if (allowsToAdd) {
            isPhotoFromGallery = true
            // The file is copied into the cache directory, and the copy's Uri becomes the selected
            // photo.
            _externalPhotoData.value = sessionHelper.saveExternalFile(source, context.cacheDir, contentResolver)
            return true
        }
        return false
    }

    /**
     * Thumbnail collection stops first, and the surface is detached before the player goes back to
     * the provider. Clearing the field makes the next setup request a fresh instance.
     */
    fun releaseResources(surfaceHolder: SurfaceHolder) {
        stopVideoThumbsThread()
        videoPlayer?.apply {
            clearSurfaceHolder(surfaceHolder)
            videoPlayerProvider.releaseInstance(this)
        }
        videoPlayer = null
    }

    /**
     * A gallery choice is kept; only a non-gallery photo, such as a saved screenshot, is cleared.
     */
    fun removeExternalPhoto() {
        if (!isPhotoFromGallery) {
            _externalPhotoData.value = Uri.EMPTY
        }
        currentPositionMs = 0L
    }

    /**
     * Does nothing when there are no export params. Any running collection is stopped before a new
     * request is sent.
     */
    fun setThumbParams(imagesCountPerScreen: Int) {
        exportParamsHolder.exportTaskParams?.also {
            stopVideoThumbsThread()
            val thumbsConfig = ThumbRequestParams.ThumbsConfig(
                width = 0,
                height = 0,
                numPerScreen = imagesCountPerScreen.toDouble(),
                maxTotalDurationMs = Long.MAX_VALUE
            )
            // One request per video range, covering playFromMs to playToMs inclusive.
            val videoParams = it.videoRanges.data.map { videoRecordRange ->
                ThumbRequestParams.ThumbVideoRequestParams(
                    uuid = videoRecordRange.mediaId,
                    uri = videoRecordRange.sourceUri,
                    videoTimeRangeMs = LongRange(videoRecordRange.playFromMs, videoRecordRange.playToMs),
                    rotation = videoRecordRange.rotation
                )
            }
            val thumbRequestParams = ThumbRequestParams(thumbsConfig, videoParams)
            // The handler is taken from the shared cache under TAG, with this class's message
            // handler attached.
            thumbsCollectorHandler = thumbCollectorsCache.getCollectorHandler(
                TAG,
                thumbsCollectorMessageHandler
            )
            thumbsCollectorHandler?.sendRequestParams(thumbRequestParams)
            // Request params are sent before collect-all so that the collector knows what to
            // collect.
            thumbsCollectorHandler?.sendCollectAll()
        }
    }

    private fun stopVideoThumbsThread() {
        thumbsCollectorHandler?.stopCollection()
    }

    fun setVideoPosition(positionMs: Long) {
        currentPositionMs = positionMs
        // toInt wraps for positions above Int.MAX_VALUE milliseconds.
        videoPlayer?.seekTo(positionMs.toInt())
    }

    fun setup(surfaceHolder: SurfaceHolder) {
        // Returns early when there are no export params or when a player is already prepared.
        // Otherwise it takes a player sized to coverFrameSize.
        val params = exportParamsHolder.exportTaskParams ?: return
        if (videoPlayer?.isPrepared == true) {
            return
        }
        videoPlayer = videoPlayerProvider.getInstance(params.coverFrameSize).also { player ->
            if (player.isPrepared) {
                player.enableObjectEffects(true)
                player.setCallback(videoPlayerCallback)
                player.setSurfaceHolder(surfaceHolder)
                player.setEffects(params.effects.toList())
                // Ranges start at index 0, then the seek restores the remembered position.
                player.setVideoRanges(params.videoRanges.data, 0)
                player.seekTo(currentPositionMs.toInt())
            } else {
                // On this path the unprepared player is still stored in videoPlayer.
                _playbackError.value = Event(context.resources.getString(R.string.err_editor_player_initializer))
            }
        }
    }

    fun stopCoverProgress() {
        _videoCoverData.value = Event(CoverDataState.Stopped)
    }

    /**
     * An external photo has priority; otherwise the cover is a player screenshot, and without a
     * player the state becomes Failed.
     */
    fun takeCover() {
        val externalPhoto = externalPhotoData.value
        if (externalPhoto != Uri.EMPTY && externalPhoto != null) {
            _videoCoverData.value = Event(CoverDataState.Success(externalPhoto))
            // Setting the same Uri again notifies observers of externalPhotoData once more.
            _externalPhotoData.value = externalPhoto
        } else {
            val playerInstance = videoPlayer
            if (playerInstance == null) {
                _videoCoverData.value = Event(CoverDataState.Failed)
            } else {
                _videoCoverData.value = Event(CoverDataState.Progress)
                // The result arrives asynchronously in onScreenshotTaken, which moves the state
                // from Progress to Success.
                playerInstance.takeScreenshot()
            }
        }
    }

    companion object {
        const val TAG = "CoverImageViewModel"
    }
}
