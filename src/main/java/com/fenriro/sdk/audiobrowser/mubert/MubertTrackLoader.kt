/*
 * Loads music categories and generated tracks from the Mubert API for the TrackLoader interface.
 * Categories are fetched once into a tree and then browsed in memory. Tracks for a category are
 * made by requesting a configured number of generations and polling the status endpoint until each
 * one is DONE. The results become numbered remote tracks. Lists are kept in an expiring cache
 * keyed by category, and each further load appends a new batch to the cached list. Network work
 * runs on Dispatchers.IO, and makeSafeApiCall turns thrown errors into Result.Failure values.
 */
package com.fenriro.sdk.audiobrowser.mubert

import android.content.Context
import android.net.Uri
import android.util.Log
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.MubertApiConfig
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.ApiExceptionParser
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.Mapper
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import com.fenriro.sdk.core.collection.ExpiringLruCache
import com.fenriro.sdk.core.collection.GenericTree
import com.fenriro.sdk.core.data.SortOrder
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import com.fenriro.sdk.core.ext.search
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

internal class MubertTrackLoader(
    private val context: Context,
    val mubertApiService: MubertApiService,
    val mubertApiConfig: MubertApiConfig,
    private val getPlayMusicMapper: Mapper<GetPlayMusicResponse, GenericTree<TrackCategory>>,
    val requestTrackMapper: Mapper<RequestTrackResponse, GenerateTrackTask>,
    private val trackStatusMapper: Mapper<TrackStatusResponse, List<GenerateTrackTask>>,
    val apiExceptionParser: ApiExceptionParser,
) : TrackLoader {

    override val hasCategories: Boolean
        get() = true

    /**
     * Read from string resources on first access and reused afterwards. LazyThreadSafetyMode.NONE
     * adds no locking, so two threads reading it for the first time at once may each call
     * getString.
     */
    val mubertKey by lazy(LazyThreadSafetyMode.NONE) {
        context.getString(R.string.mubert_api_key)
    }

    /**
     * Assigned only after a successful loadCategoriesInternal and never replaced afterwards.
     */
    private lateinit var categoriesTree: GenericTree<TrackCategory>

    /**
     * Holds the accumulated track list per category and is built with MAX_CACHED_GROUPS and
     * TRACK_EXPIRATION_TIME_MS. loadTracks treats a missing or empty entry as a miss.
     */
    var trackListCache: ExpiringLruCache<TrackCategory, List<DurationTrackData>> =
        ExpiringLruCache(MAX_CACHED_GROUPS, TRACK_EXPIRATION_TIME_MS)

    override suspend fun loadCategories(
        category: TrackCategory?,
        sortOder: SortOrder,
        filter: String
    ): Result<List<TrackCategory>> =
        withContext(Dispatchers.IO) {
            // A failed load returns its Failure and leaves the tree unset, so the next call tries
            // again.
            if (!::categoriesTree.isInitialized) {
                when (val result = loadCategoriesInternal()) {
                    is Result.Failure -> return@withContext result
                    is Result.Data -> categoriesTree = result.data
                }
            }

            categoriesTree.run {
                // With no category, the result is every second-level node: the children of each
                // top-level category, flattened into one list. With a category, its direct
                // children are returned, and a category not found in the tree gives an empty list
                // through orEmpty.
                if (category == null) {
                    // load all groups
                    root.children.flatMap { firstLevelCategory ->
                        firstLevelCategory.children
                    }
                } else {
                    find(category)?.children
                }
            }
                ?.map { node -> node.data }
                .orEmpty()
                .filter { category -> category.title.search(filter) }
                .let { groups -> Result.Data(groups) }
        }

    override suspend fun loadTracks(
        category: TrackCategory?,
        type: TrackType,
        sortOder: SortOrder,
        filter: String,
        offset: Int,
        limit: Int
    ): Result<List<DurationTrackData>> = withContext(Dispatchers.IO) {
        // A null category can't be a cache key, so it fails with Unknown.
        category
            ?: return@withContext Result.Failure(
                TrackLoadingException.Unknown()
            )

        // get from cache if need
        if (offset > 0 || trackListCache.get(category).isNullOrEmpty()) {
            // A positive offset asks for more tracks. loadTracksInternal appends a fresh batch to
            // the cached list, so 5 cached tracks plus a batch of 5 become 10. On failure the
            // cache keeps its old entry.
            when (val result = loadTracksInternal(category)) {
                is Result.Failure -> return@withContext result
                is Result.Data -> {
                    // Stores the combined old-plus-new list, replacing the previous entry.
                    trackListCache[category] = result.data
                }
            }
        }

        // The whole cached list comes back, narrowed only by the title search.
        trackListCache.get(category)
            .orEmpty()
            .filter { it.title.search(filter) }
            .let { Result.Data(it) }
    }

    /**
     * @return list of failed and completed requests
     */
    suspend fun generateTracks(
        category: TrackCategory?
    ): List<Result<GenerateTrackTask>> = withContext(Dispatchers.IO) {
        // Throws IllegalArgumentException unless a TRACKS category is given. Inside
        // makeSafeApiCall, this becomes TrackLoadingException.Unknown.
        require(category != null && category.type == TrackCategory.Type.TRACKS)

        val parentCategory = category.getParentByType(TrackCategory.Type.CATEGORY)
        val parentGroup = category.getParentByType(TrackCategory.Type.GROUPS)

        // The playlist code is the three ids joined by dots: category 1, group 2 and track
        // category 3 give "1.2.3". A missing parent appears as the text null.
        val categoryCode = "${parentCategory?.id}.${parentGroup?.id}.${category.id}"

        val requestTrackParams = RequestTrackParams(
            mubertApiKey = mubertKey,
            playlist = categoryCode,
            duration = mubertApiConfig.generatedTrackDurationSec.toString(),
            format = mubertApiConfig.generatedTrackFormat,
            intencity = mubertApiConfig.generatedTrackIntencity,
            bitrate = mubertApiConfig.generateTrackBitrate.toString()
        )
        val generateTrackRequest = RequestTrackRequestParams(params = requestTrackParams)
        // Creates generatedTracksAmount requests that all share the same parameters.
        val deferredList = List(mubertApiConfig.generatedTracksAmount) {
            requestTrackAsync(generateTrackRequest)
        }

        // Awaits in creation order, so the results line up with the requests. An exception from a
        // request propagates out rather than becoming a Failure entry.
        deferredList.map { requestTrackMapper.map(it.await()) }
    }

    /**
     * @return true if all items were generated, false otherwise
     */
    fun generatingTracksComplete(checkedTracks: List<GenerateTrackTask>) =
        checkedTracks.all { it.status == GenerateStatus.DONE }

    /**
     * Not wrapped in makeSafeApiCall, so its exceptions reach the caller. In loadTracksInternal,
     * that caller is itself inside makeSafeApiCall.
     */
    suspend fun checkTracksStatus(): Result<List<GenerateTrackTask>> {
        return TrackStatusRequestParams(params = BaseParams(mubertKey)).let { params ->
            withContext(Dispatchers.IO) {
                mubertApiService.mubertApi.getTrackStatus(params)
                    .let { response -> trackStatusMapper.map(response) }
            }
        }
    }

    /**
     * Fetches the channel list and maps it to the category tree. Thrown errors come back as
     * Failure.
     */
    private suspend fun loadCategoriesInternal(): Result<GenericTree<TrackCategory>> =
        makeSafeApiCall {
            GetPlayMusicRequestParams(params = BaseParams(mubertKey))
                .let { params ->
                    mubertApiService.mubertApi.loadChannels(params)
                }
                .let { response -> getPlayMusicMapper.map(response) }
        }

    suspend fun loadTracksInternal(
        category: TrackCategory?
    ): Result<List<DurationTrackData>> = makeSafeApiCall {
        category
            ?: return@makeSafeApiCall Result.Failure(TrackLoadingException.Unknown())

        val generatedTracks = generateTracks(category)
        // Fails only when no request succeeded, reporting the first error; partial success goes on
        // with the successful ids. With generatedTracksAmount 0 the list is empty, so all() is
        // true and first() throws, which makeSafeApiCall reports as Unknown.
        if (generatedTracks.all { it is Result.Failure }) {
            return@makeSafeApiCall Result.Failure(
                (generatedTracks.first() as Result.Failure).exception
            )
        }

        // Ids of this batch; statuses whose id is not in it are dropped below.
        val generatedIds = generatedTracks
            .filterIsInstance<Result.Data<GenerateTrackTask>>()
            .map { it.data.id }

        var checkedTracks: List<GenerateTrackTask> = emptyList()

        // poll the status until every requested track is generated
        do {
            // Waits CHECK_STATUS_DELAY before each status check, including the first.
            delay(CHECK_STATUS_DELAY)
            when (val result = checkTracksStatus()) {
                is Result.Failure -> return@makeSafeApiCall Result.Failure(result.exception)
                is Result.Data -> checkedTracks = result.data.filter { generatedIds.contains(it.id) }
            }
            // An empty filtered list means no task of this batch was reported, which ends with
            // EmptyCategory. This also stops the loop from counting an empty list as complete,
            // since all() is true on an empty list.
            if (checkedTracks.isEmpty()) {
                return@makeSafeApiCall Result.Failure(TrackLoadingException.EmptyCategory())
            }
        } while (!generatingTracksComplete(checkedTracks))

        // The cache is read after polling, and new tracks are numbered after what it holds: with 3
        // cached and 2 new, the titles are "Track 4" and "Track 5". Duration is
        // generatedTrackDurationSec in milliseconds, so 60 becomes 60000.
        val tracks = trackListCache.get(category)?.toMutableList() ?: mutableListOf()
        val newTracks = checkedTracks.mapIndexed { index, task ->
            DurationTrackData.createRemote(
                "Track ${tracks.size + index + 1}",
                Uri.parse(task.url),
                TimeUnit.SECONDS.toMillis(mubertApiConfig.generatedTrackDurationSec.toLong())
            )
        }
        tracks.addAll(newTracks)
        Result.Data(tracks)
    }

    private suspend fun <T> makeSafeApiCall(
        block: suspend () -> Result<T>
    ): Result<T> = withContext(Dispatchers.IO) {
        // HTTP errors go to apiExceptionParser with their status code and message.
        // Network-unavailable and ConnectException both become ConnectionError, and any other
        // Exception becomes Unknown. Each is logged under LOG_TAG.
        return@withContext try {
            block()
        } catch (e: HttpException) {
            Log.e(LOG_TAG, "Mubert api error", e)
            apiExceptionParser.parse(ApiException(e.code(), e.message()))
                .let { error -> Result.Failure(error) }
        } catch (e: VideoEditorNetworkUnavailableException) {
            Log.e(LOG_TAG, "Mubert api error", e)
            Result.Failure(TrackLoadingException.ConnectionError())
        } catch (e: ConnectException) {
            Log.e(LOG_TAG, "Mubert api error", e)
            Result.Failure(TrackLoadingException.ConnectionError())
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Mubert api error", e)
            Result.Failure(TrackLoadingException.Unknown())
        }
    }

    /**
     * coroutineScope returns only after its async child completes, so the returned Deferred is
     * already finished and an error from requestTrack is thrown by this call. The calls made in
     * generateTracks therefore run one after another.
     */
    suspend fun requestTrackAsync(params: RequestTrackRequestParams):
            Deferred<RequestTrackResponse> = coroutineScope {
        async(Dispatchers.IO) {
            mubertApiService.mubertApi.requestTrack(params)
        }
    }

    internal companion object {
        private const val MAX_CACHED_GROUPS = 10
        private val TRACK_EXPIRATION_TIME_MS = TimeUnit.MINUTES.toMillis(10)
        private const val LOG_TAG = "MubertTrackLoader"
        /**
         * Pause in milliseconds before each status poll.
         */
        private const val CHECK_STATUS_DELAY = 1000L
    }
}
