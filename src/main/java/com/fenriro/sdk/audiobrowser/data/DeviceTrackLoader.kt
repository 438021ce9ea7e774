/*
 * Lists the device's music tracks from two sources: MediaStore audio entries flagged as music, and
 * audio files under the draft storage provider's audio directory. loadTracks merges both into one
 * cached list, removing duplicate URIs, and filters it by title on each call. The cache is rebuilt
 * only while shouldReloadTrackList is true. That flag starts true and is set again by the content
 * and file observers from requestUpdates, but only when their callback returns true.
 * cancelUpdateListener detaches both observers.
 */
package com.fenriro.sdk.audiobrowser.data

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.FileObserver
import android.provider.MediaStore
import android.util.Log
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.FileObserverFactory
import com.fenriro.sdk.core.data.SortOrder
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.ext.search
import com.fenriro.sdk.core.media.DurationExtractor
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceTrackLoader(
    private val context: Context,
    private val draftManager: DraftManager,
    private val audioDurationExtractor: DurationExtractor
) : TrackLoader {

    // track lists are cached and reloaded only after the observers report changed data
    private var audioDirFileObserver: FileObserver? = null
    /**
     * Held so cancelUpdateListener can unregister it; null while no updates are requested.
     */
    private var contentObserver: ContentObserver? = null

    /**
     * Columns requested from MediaStore; the date column is only used for sorting, not read into
     * tracks.
     */
    @SuppressLint("InlinedApi")
    private val projections: Array<String> = arrayOf(
        INDEX_TRACK_DISPLAY_NAME,
        INDEX_TRACK_DATA,
        INDEX_TRACK_DURATION,
        INDEX_TRACK_ARTIST,
        INDEX_TRACK_DATE
    )

    /**
     * Starts true so the first loadTracks call fills the cache; observer callbacks set it from
     * outside loadTracks.
     */
    private var shouldReloadTrackList = true

    private var audioDirTrackList: List<DurationTrackData> = listOf()
    /**
     * Rows from MediaStore, ordered by the sort order given on the last reload.
     */
    private var mediaProviderTrackList: List<DurationTrackData> = listOf()
    /**
     * Merged cache that every loadTracks call filters; only rebuilt on reload.
     */
    private var recentTrackList: List<DurationTrackData> = listOf()

    override val hasCategories = false

    /**
     * Nulling the fields makes a second call do nothing.
     */
    override fun cancelUpdateListener() {
        contentObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        contentObserver = null

        audioDirFileObserver?.stopWatching()
        audioDirFileObserver = null
    }

    override suspend fun loadCategories(
        category: TrackCategory?,
        sortOder: SortOrder,
        filter: String
    ): Result<List<TrackCategory>> {
        // Throws instead of returning Result.Failure; hasCategories being false tells callers not
        // to call this.
        throw UnsupportedOperationException("${DeviceTrackLoader::class.java.name} has no categories")
    }

    override suspend fun loadTracks(
        category: TrackCategory?,
        type: TrackType,
        sortOder: SortOrder,
        filter: String,
        offset: Int,
        limit: Int
    ): Result<List<DurationTrackData>> =
        runCatching {
            if (shouldReloadTrackList) {
                audioDirTrackList = loadTracksFromAudioDir()
                // The sort order only takes effect here, so a later call with another order still
                // gets the cached ordering until the next reload.
                mediaProviderTrackList = loadTracksFromDevice(sortOder)
                // MediaStore entries come first, so when both sources give the same URI,
                // distinctBy keeps the MediaStore track, with its artist.
                recentTrackList =
                    (mediaProviderTrackList + audioDirTrackList).distinctBy { it.uri }
                shouldReloadTrackList = false
            }
            // Applied to the cached list on every call, so changing the filter never triggers a
            // reload.
            recentTrackList.filter { it.title.search(filter) }
        }.fold(
            onSuccess = { tracks -> Result.Data(tracks) },
            onFailure = { e ->
                Log.w(TAG, e)
                Result.Failure(TrackLoadingException.Unknown())
            }
        )

    /**
     * For any order other than NONE, gives the date-added column followed by the order's string
     * form; NONE returns null, leaving row order to the provider.
     */
    private fun getSortedOrderFromFilter(sortOrder: SortOrder): String? =
        if (sortOrder != SortOrder.NONE)
            "$INDEX_TRACK_DATE $sortOrder"
        else null

    /**
     * walk recurses into subdirectories and picks audio files by file name alone.
     */
    private suspend fun loadTracksFromAudioDir() = withContext(Dispatchers.IO) {
        draftManager.getStorageProvider().audioDir
            .walk()
            .filter { file -> (SupportedMediaResourceType.findType(file.name) == SupportedMediaResourceType.AUDIO) }
            .mapNotNull {
                try {
                    DurationTrackData.createLocal(
                        it.nameWithoutExtension,
                        Uri.fromFile(it),
                        audioDurationExtractor.extractDurationMilliSec(it.path)
                    )
                } catch (e: IllegalArgumentException) {
                    // A file whose duration can't be read is logged and skipped instead of failing
                    // the whole load; other exception types reach runCatching and fail it.
                    Log.w(TAG, "DurationExtractor exception: ${e.message}")
                    null
                } catch (e: IOException) {
                    Log.w(TAG, "DurationExtractor exception: ${e.message}")
                    null
                }
            }.toList()
    }

    private suspend fun loadTracksFromDevice(sortOder: SortOrder): List<DurationTrackData> =
        withContext(Dispatchers.IO) {
            val cursor = context.contentResolver.query(
                INDEX_CONTENT_URI,
                projections,
                CONTENT_SELECTION,
                null,
                getSortedOrderFromFilter(sortOder)
            ) ?: return@withContext listOf()

            val result = cursor.use {
                // Every element is the same cursor moved one row on, so each row must be mapped
                // before the next moveToNext; map and toList do this in order, inside use, before
                // the cursor closes.
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .map { it.toDurationTrackData() }
                    .toList()
            }
            result
        }

    @Suppress("MagicNumber")
    private fun Cursor.toDurationTrackData(): DurationTrackData {
        // The DATA column holds a file path, turned into a file URI here.
        val filePath = "file://${this.getString(getColumnIndex(INDEX_TRACK_DATA))}"
        val title = this.getString(getColumnIndex(INDEX_TRACK_DISPLAY_NAME))
        val artistIndex = getColumnIndex(INDEX_TRACK_ARTIST)
        // Artist may be null in MediaStore, and is passed on as null.
        val artist = if (isNull(artistIndex)) null else this.getString(artistIndex)
        return DurationTrackData.createLocal(
            title,
            Uri.parse(filePath),
            this.getLong(getColumnIndex(INDEX_TRACK_DURATION)),
            artist
        )
    }

    @SuppressLint("InlinedApi")
    override fun requestUpdates(onNewDataAvailable: () -> Boolean) {
        val observer = object : ContentObserver(null) {
            // Changes made through this process's own resolver also trigger onChange.
            override fun deliverSelfNotifications(): Boolean = true

            override fun onChange(selfChange: Boolean) {
                val hasNewData = onNewDataAvailable()
                if (hasNewData) {
                    shouldReloadTrackList = true
                }
            }
        }
        // notifyForDescendants true also reports changes to single items under the collection URI.
        context.contentResolver.registerContentObserver(INDEX_CONTENT_URI, true, observer)

        // Fires when a file written in the audio directory is closed or when one is deleted.
        val fileObserver = FileObserverFactory.createInstance(
            draftManager.getStorageProvider().audioDir,
            FileObserver.CLOSE_WRITE or FileObserver.DELETE
        ) { _, _ ->
            val hasNewData = onNewDataAvailable()
            if (hasNewData) {
                shouldReloadTrackList = true
            }
        }
        fileObserver.startWatching()
        contentObserver = observer
        audioDirFileObserver = fileObserver
    }

    companion object {
        private val INDEX_CONTENT_URI: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        private const val INDEX_TRACK_DISPLAY_NAME: String = MediaStore.Audio.Media.DISPLAY_NAME
        private const val INDEX_TRACK_DATA: String = MediaStore.Audio.Media.DATA
        private const val INDEX_TRACK_DURATION: String = MediaStore.Audio.Media.DURATION
        private const val INDEX_TRACK_ARTIST: String = MediaStore.Audio.Media.ARTIST
        private const val INDEX_TRACK_DATE: String = MediaStore.Audio.Media.DATE_ADDED

        private const val CONTENT_SELECTION: String = "${MediaStore.Audio.Media.IS_MUSIC} != 0"

        private const val TAG: String = "DeviceTrackLoader"
    }
}
