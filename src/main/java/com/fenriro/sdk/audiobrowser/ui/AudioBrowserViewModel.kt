/*
 * Drives an audio browser screen by reducing UI actions over a stack of AudioBrowserState, where
 * each screen level is one stack entry and the top entry is what the UI sees through
 * currentStateData. Public methods only emit type actions into typeActionFlow. A scan in init
 * passes each action to performAction, which runs side effects on the player, loaders and
 * downloads and maps it to a state action; getNewState then applies that state action by
 * replacing, pushing or popping entries. Loads run in loadTracksJob and report back by emitting
 * SetLoadingStatus or LostInternetConnection into the same flow, so their results also go through
 * the reducer. actionHistory keeps recent actions so RetryLastOperation can replay the latest
 * initial load, category open or download.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig.LOCAL
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig.REMOTE
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig.REMOTE_LOCAL
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig
import com.fenriro.sdk.audiobrowser.data.AudioBrowserState
import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.ConnectionManager
import com.fenriro.sdk.audiobrowser.data.ContentData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.core.collection.LimitedQueue
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The remote loader serves categories, non-library searches and load-more pages, and the local
 * loader serves the library screen; audioBrowserConfig decides which screen the stack starts with.
 */
internal class AudioBrowserViewModel(
    val remoteTrackLoader: TrackLoader,
    val localTrackLoader: TrackLoader,
    private val audioPlayer: AudioPlayer,
    val sdkDownloadManager: SdkDownloadManager,
    private val audioTrackHolder: AudioTrackHolder,
    private val connectionManager: ConnectionManager,
    val trackDataValidator: TrackDataValidator,
    val durationFormatter: DurationFormatter,
    val audioBrowserConfig: AudioBrowserConfig
) : ViewModel() {

    /**
     * Posted with postValue because performAction runs in the reduction, which flowOn moves to
     * Dispatchers.Default.
     */
    private val _askLibraryPermissions: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    /**
     * Written by the player's position listener and used as the start position by
     * ResumeSelectedTrack; it starts at 0.
     */
    private val _selectedTrackCurrentPosition: MutableLiveData<Long> = MutableLiveData(0L)
    /**
     * In this class it is set only by the collector in init, but it is read directly by
     * showDelayedProgress, downloadTrack, LoadMoreTracks and the library update callback to see
     * the current top entry.
     */
    val _currentStateData: MutableLiveData<AudioBrowserState> = MutableLiveData<AudioBrowserState>()
    /**
     * Posted when the connection is lost while a track is selected and playback is stopped because
     * of it.
     */
    private val _connectionToastEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    /**
     * Last value passed to handleInternetConnection. It starts as true, so a first call with true
     * emits nothing and a first call with false emits LostInternetConnection.
     */
    var recentlyHasConnection = true

    /**
     * Shared by loadCategories and loadTracks. Each call cancels the previous job, so a result
     * from a superseded load is never emitted.
     */
    private var loadTracksJob: Job? = null
    /**
     * Cancelled and cleared by cancelTrackDownloadingInternal, which every load, Back and
     * FinishDownloadingTrack call.
     */
    private var downloadTrackJob: Job? = null

    /**
     * asLiveData collects hasConnection only while the LiveData has active observers; before that
     * its value is null.
     */
    val connectionLiveData: LiveData<Boolean> = connectionManager.hasConnection.asLiveData()
    val activeAudioTrack: LiveData<TrackData?> = audioTrackHolder.audioTrackData
    val askLibraryPermissions: LiveData<Event<Boolean>> = _askLibraryPermissions
    val selectedTrackCurrentPosition: LiveData<Long> = _selectedTrackCurrentPosition
    val currentStateData: LiveData<AudioBrowserState> = _currentStateData
    val connectionToastEvent: LiveData<Event<Boolean>> = _connectionToastEvent

    /**
     * Every action reduced on a non-empty stack is appended here before performAction runs, and
     * RetryLastOperation searches it from the end. LoadInitialData is also added once by hand in
     * init.
     */
    private val actionHistory = LimitedQueue<AudioBrowserTypeAction> ( 10 ) // last actions  (LIFO)
    /**
     * replay = 1 keeps the latest query, so the debounced collector started in init still receives
     * a query that was emitted before it subscribed.
     */
    private val searchQueryChannel = MutableSharedFlow<String>(replay = 1)
    /**
     * With replay 1 and one extra slot, tryEmit from non-suspending callers has room for two
     * undelivered actions. Once both are taken it returns false and that action is dropped.
     * performAction and the load jobs also emit into this flow.
     */
    val typeActionFlow = MutableSharedFlow<AudioBrowserTypeAction>(
        replay = 1,
        extraBufferCapacity = 1
    )

    init {
        // The seed is a one-entry stack. scan emits the seed first, so its InProgress(false) entry
        // is published before any action is reduced.
        val initialState = getInitialState()
        // Main.immediate lets collection start right away when init runs on the main thread, so
        // the loadInitialData call further down already has a subscriber for its emissions.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            // The same Stack instance is mutated and returned at every step, so the accumulator
            // never changes identity; each step re-emits it and mapNotNull reads its current top.
            typeActionFlow.scan(initialState) { state, type ->

                if (state.empty()) {
                    // An empty stack, for example after Back pops the only entry, makes every
                    // later action a no-op. Such actions are not even recorded in actionHistory.
                    return@scan state
                }

                // Recorded before performAction, so a RetryLastOperation is itself in the history
                // when its own branch trims the tail.
                actionHistory.add(type)

                // Only the top entry is passed to performAction; the full stack is changed
                // afterwards by getNewState.
                val action = performAction(state.peek(), type)

                // A null action means the type action only had side effects, and the stack is
                // returned unchanged.
                if (action != null) {
                    getNewState(state, action)
                } else {
                    state
                }
            }
                .mapNotNull { stack -> if (stack.empty()) null else stack.peek() }
                // state reduction runs on Dispatchers.Default, results are delivered on the main thread
                .flowOn(Dispatchers.Default)
                .collect {
                    // flowOn only affects upstream operators, so this collector runs on the main
                    // dispatcher and can set value directly. An empty stack yields nothing, so the
                    // last published entry stays visible.
                    _currentStateData.value = it
                }
        }

        // start with loading initial data
        actionHistory.add(AudioBrowserTypeAction.LoadInitialData)
        // Called directly instead of being emitted, so the history entry added just above is what
        // lets RetryLastOperation replay it.
        loadInitialData()

        // Uses setValue, which LiveData allows only on the main thread, so the player has to call
        // this listener there.
        audioPlayer.setPositionUpdateListener {
            _selectedTrackCurrentPosition.value = it
        }

        @OptIn(FlowPreview::class)
        viewModelScope.launch {
            // A query is loaded only after 200 ms with no newer query; typing "a", "ab" and "abc"
            // within that window triggers one load for "abc". The loader and the category come
            // from the published top entry: the library screen uses the local loader, and any
            // other screen uses the remote one, with the category taken from Tracks content or
            // null otherwise.
            searchQueryChannel.debounce(SEARCH_QUERY_DELAY_MS).collect { query ->
                val tracks = currentStateData.value?.contentData as? ContentData.Tracks
                val loader = if (currentStateData.value?.contentData is ContentData.Library) {
                    localTrackLoader
                } else {
                    remoteTrackLoader
                }
                loadTracks(query, tracks?.category, loader)
            }
        }

        // Library changes trigger a reload only while the library screen is on top; on other
        // screens the notification is ignored.
        localTrackLoader.requestUpdates {
            val state = _currentStateData.value

            if (state?.contentData is ContentData.Library) {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.UpdateLibrary)
            }

            true
        }

        // Paired with stopListenConnectionChanges in onCleared.
        connectionManager.startListenConnectionChanges()
    }

    /**
     * REMOTE and REMOTE_LOCAL start on the root category list when the remote loader has
     * categories, and on a flat track list otherwise. LOCAL starts on the library. Every start
     * entry is InProgress(false).
     */
    private fun getInitialState(): Stack<AudioBrowserState> {
        val contentData = when (audioBrowserConfig) {
            REMOTE_LOCAL, REMOTE -> if (remoteTrackLoader.hasCategories) {
                ContentData.Categories(null)
            } else {
                ContentData.Tracks(null)
            }
            LOCAL -> ContentData.Library
        }
        return Stack<AudioBrowserState>().apply {
            add(
                AudioBrowserState(
                    loadingStatus = LoadingStatus.InProgress(false),
                    contentData = contentData,
                    searchQuery = "",
                    selectedTrack = null,
                    downloadedTrack = null,
                    lastChosenItem = null
                )
            )
        }
    }

    /**
     * Runs inside the scan on Dispatchers.Default and receives the top entry. It starts work such
     * as loads, playback and downloads, and returns the state change to apply, or null for side
     * effects only.
     */
    private fun performAction(
        state: AudioBrowserState,
        type: AudioBrowserTypeAction
    ): AudioBrowserStateAction? = when (type) {
        AudioBrowserTypeAction.LoadInitialData -> {
            loadInitialData()
            null
        }
        AudioBrowserTypeAction.AskLibraryPermissions -> {
            _askLibraryPermissions.postValue(Event(true))
            null
        }
        // The load result comes back later as a separate SetLoadingStatus action and is applied to
        // whatever entry is on top when that action is reduced.
        AudioBrowserTypeAction.OpenLibrary -> {
            // Load local tracks
            loadTracks("", trackLoader = localTrackLoader)

            AudioBrowserStateAction.OpenLibrary
        }
        is AudioBrowserTypeAction.OpenCategory -> {
            // A category with subcategories loads its child categories, and any other category
            // loads its tracks. Both pass on the current screen's search query.
            val category = type.data.trackCategory
            if (category.hasSubCategories) {
                loadCategories(category, state.searchQuery, remoteTrackLoader)
            } else {
                loadTracks(state.searchQuery, category, remoteTrackLoader)
            }
            AudioBrowserStateAction.OpenCategory(type.data, type.replaceExisting)
        }
        // Clears the selection in state, which also clears isPlaying on every listed track.
        AudioBrowserTypeAction.ResetSelectedTrack -> {
            audioPlayer.pause()
            audioPlayer.reset()
            AudioBrowserStateAction.SetSelectedTrack(null)
        }
        // The stack pop and any reload of the previous screen happen in getNewState.
        AudioBrowserTypeAction.Back -> {
            audioPlayer.pause()
            cancelTrackDownloadingInternal()
            AudioBrowserStateAction.Back
        }
        // Acts only when the top status is Success. The offset is the number of items already shown,
        // e.g. 20 shown items request from offset 20.
        AudioBrowserTypeAction.LoadMoreTracks -> {
            // Category and query come from the published state, while the loading status comes
            // from the state argument.
            val category = (currentStateData.value?.contentData as? ContentData.Tracks)?.category
            val query = currentStateData.value?.searchQuery ?: ""
            val loadingStatus = state.loadingStatus as? LoadingStatus.Success
            if (loadingStatus != null) {
                loadTracks(query, category, remoteTrackLoader, loadingStatus.trackList.size)
                AudioBrowserStateAction.LoadMoreTracks(category, loadingStatus)
            } else {
                null
            }
        }
        is AudioBrowserTypeAction.PerformSearch -> {
            // the query is debounced before tracks are loaded
            searchQueryChannel.tryEmit(type.query)

            // Only the query is stored; loading is started by the debounced collector in init.
            AudioBrowserStateAction.PerformSearch(type.query)
        }
        is AudioBrowserTypeAction.SetLoadingStatus -> {
            // This is how load jobs return their results into the reducer.
            AudioBrowserStateAction.SetLoadingStatus(type.status)
        }
        is AudioBrowserTypeAction.TogglePlayback -> {
            // Tapping the selected track again stops it and clears the selection. Any other track
            // is prepared from its uri and played from position 0. Tracks are compared with ==.
            val track = if (state.selectedTrack == type.track) {
                audioPlayer.pause()
                audioPlayer.reset()
                null
            } else {
                audioPlayer.prepareTrack(type.track.uri)
                audioPlayer.play(true, 0)
                type.track
            }

            AudioBrowserStateAction.SetSelectedTrack(track)
        }
        AudioBrowserTypeAction.PauseSelectedTrack -> {
            // The selection stays in state, so ResumeSelectedTrack can continue from the last
            // reported position.
            audioPlayer.pause()
            null
        }
        AudioBrowserTypeAction.ResumeSelectedTrack -> {
            audioPlayer.play(true, _selectedTrackCurrentPosition.value ?: 0)
            null
        }
        is AudioBrowserTypeAction.StartDownloadingTrack -> {
            // The download runs in downloadTrackJob; the state action marks the track as
            // downloading in the list.
            downloadTrackInternal(type.track, type.categoryTitle)
            AudioBrowserStateAction.StartDownloadingTrack(type.track)
        }
        is AudioBrowserTypeAction.FinishDownloadingTrack -> {
            // Any running download job is cancelled, so the same action serves both for completion
            // and for cancelling.
            cancelTrackDownloadingInternal()
            AudioBrowserStateAction.FinishDownloadingTrack(type.track)
        }
        AudioBrowserTypeAction.UpdateLibrary -> {
            // Reloads with the library's current search query, and only while the library is on
            // top.
            if (state.contentData is ContentData.Library) {
                loadTracks(state.searchQuery, trackLoader = localTrackLoader)
            }
            null
        }
        AudioBrowserTypeAction.RetryLastOperation -> {

            // Only these actions are replayed. Actions such as searches or load-more are never
            // chosen.
            val actionsWhichNeedToBeRetried = listOf(
                AudioBrowserTypeAction.LoadInitialData::class,
                AudioBrowserTypeAction.OpenCategory::class,
                AudioBrowserTypeAction.StartDownloadingTrack::class
            )

            // filter actions LIFO by given types
            val lastAction = actionHistory.lastOrNull {
                // Matched by class because OpenCategory and StartDownloadingTrack carry data. If
                // no such action is left in the history, LoadInitialData is used.
                it::class in actionsWhichNeedToBeRetried
            } ?: AudioBrowserTypeAction.LoadInitialData

            // Remove all next actions to prevent double action execution
            // for the performed one because we're going to perform it again.
            val lastActionIndex = actionHistory.indexOfLast {
                // When the LoadInitialData fallback is not in the history, this returns -1. The
                // count below then exceeds the size by one, and the isNotEmpty check stops the
                // removal once the list is empty.
                it == lastAction
            }

            // Example: with history [LoadInitialData, OpenCategory(A), Back, RetryLastOperation],
            // lastIndex is 3 and lastActionIndex is 1, so 3 entries are removed and
            // [LoadInitialData] is left. OpenCategory(A) is appended again when the re-emitted
            // action is reduced.
            val numberOfNextActions = actionHistory.lastIndex - lastActionIndex + 1

            repeat(numberOfNextActions) {
                if (actionHistory.isNotEmpty()) {
                    actionHistory.removeAt(actionHistory.lastIndex)
                }
            }

            // The re-emitted action is reduced after this one, so the InProgress(true) set for
            // RetryLastOperation is already on top when OpenCategory or showDelayedProgress read
            // isRetry.
            typeActionFlow.tryEmit(lastAction)

            AudioBrowserStateAction.RetryLastOperation(lastAction)
        }
        AudioBrowserTypeAction.ResetActiveAudioTrack -> {
            // just reset the active audio track
            audioTrackHolder.setAudioTrack(null)
            null
        }
        AudioBrowserTypeAction.RestoreInternetConnection -> {
            // Not retried on the library screen, which loads through the local loader. Elsewhere
            // the retry arrives as a new RetryLastOperation action.
            if (state.contentData != ContentData.Library) {
                retryLastOperation()
            }
            null
        }
        AudioBrowserTypeAction.LostInternetConnection -> {
            // Playback is stopped and the toast is posted only when a track is selected. The top
            // entry always ends up with a ConnectionError status.
            if (state.selectedTrack != null) {
                audioPlayer.pause()
                audioPlayer.reset()
                _connectionToastEvent.postValue(Event(true))
            }
            AudioBrowserStateAction.SetLoadingStatus(LoadingStatus.Error(TrackLoadingException.ConnectionError()))
        }
    }

    /**
     * Applies a state action to the stack in place and returns the same instance. Most actions
     * replace the top entry through the overloads below; OpenLibrary and OpenCategory push, and
     * Back pops.
     */
    private fun getNewState(
        state: Stack<AudioBrowserState>,
        stateAction: AudioBrowserStateAction
    ): Stack<AudioBrowserState> {
        when (stateAction) {
            AudioBrowserStateAction.OpenLibrary -> {
                // The library starts with an empty Success list until the local load reports its
                // result.
                val newData = AudioBrowserState(
                    loadingStatus = LoadingStatus.Success(emptyList()),
                    contentData = ContentData.Library,
                    searchQuery = "",
                    selectedTrack = null,
                    downloadedTrack = null,
                    lastChosenItem = null
                )

                // remove initial state on Library screen
                if (audioBrowserConfig == LOCAL) {
                    // With LOCAL the initial library entry is replaced, so the library is the only
                    // entry and Back from it empties the stack.
                    state.pop()
                }

                state.push(newData)
            }
            is AudioBrowserStateAction.OpenCategory -> getNewState(stateAction, state)
            AudioBrowserStateAction.Back -> {
                // Example: going back from Tracks(Rock) to Categories(Music) reopens Music with
                // replaceExisting, which replaces that entry with a fresh InProgress one and
                // reloads its subcategories. Root entries have a null category and keep their old
                // data.
                state.pop()

                if (!state.isEmpty()) {

                    val prevState = state.peek()

                    val category = when (val contentData = prevState.contentData) {
                        is ContentData.Categories -> contentData.category
                        is ContentData.Tracks -> contentData.category
                        else -> null
                    }

                    if (category != null) {
                        reopenCategory(BrowserTrackData.Category(category))
                    }


                }
            }
            is AudioBrowserStateAction.LoadMoreTracks -> getNewState(stateAction, state)
            is AudioBrowserStateAction.PerformSearch -> getNewState(stateAction, state)
            is AudioBrowserStateAction.SetLoadingStatus -> getNewState(stateAction, state)
            is AudioBrowserStateAction.SetSelectedTrack -> getNewState(stateAction, state)
            is AudioBrowserStateAction.StartDownloadingTrack -> getNewState(stateAction, state)
            is AudioBrowserStateAction.FinishDownloadingTrack -> getNewState(stateAction, state)
            is AudioBrowserStateAction.RetryLastOperation -> getNewState(stateAction, state)
        }
        return state
    }

    /**
     * LOCAL only asks for library permissions; no load is started here.
     */
    private fun loadInitialData() {
        when (audioBrowserConfig) {
            REMOTE_LOCAL, REMOTE -> {
                if (remoteTrackLoader.hasCategories) {
                    loadCategories(filter = "", trackLoader = remoteTrackLoader)
                } else {
                    // Just load all tracks
                    loadTracks("", trackLoader = remoteTrackLoader)
                }
            }
            LOCAL -> askLibraryPermissions()
        }
    }

    /**
     * Runs on Dispatchers.Default. dataOrThrow turns a Failure into an exception.
     * TrackLoadingException instances are kept as the error, and any other exception is reported
     * as Unknown.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun loadCategoryInternal(
        category: TrackCategory?,
        filter: String,
        trackLoader: TrackLoader
    ): LoadingStatus {
        return withContext(Dispatchers.Default) {
            try {
                LoadingStatus.Success(
                    trackLoader.loadCategories(
                        category = category,
                        filter = filter
                    ).dataOrThrow().map {
                        BrowserTrackData.Category(trackCategory = it)
                    }
                )
            } catch (error: TrackLoadingException) {
                LoadingStatus.Error(error = error)
            } catch (error: TrackLoadingException.ConnectionError) {
                LoadingStatus.Error(error = error)
            } catch (error: Exception) {
                LoadingStatus.Error(TrackLoadingException.Unknown())
            }
        }
    }

    @Synchronized
    fun loadCategories(
        category: TrackCategory? = null,
        filter: String,
        trackLoader: TrackLoader
    ) {
        cancelTrackDownloadingInternal()

        loadTracksJob?.cancel()
        loadTracksJob = viewModelScope.launch {
            // The progress timer is a child of this job, so cancelling loadTracksJob also cancels
            // a pending progress update.
            val delayJob = showDelayedProgress()

            val status = loadCategoryInternal(
                category, filter, trackLoader
            )
            // A load that finishes within 300 ms therefore never shows the progress state.
            delayJob.cancel()

            // Connection errors go through LostInternetConnection, which handles playback and the
            // toast; any other result, success or error, is stored as the top entry's status.
            if (status is LoadingStatus.Error && status.error is TrackLoadingException.ConnectionError) {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.LostInternetConnection)
            } else {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.SetLoadingStatus(status))
            }
        }
    }

    /**
     * Every track starts as not playing and not downloading; the SetLoadingStatus reducer then
     * marks the selected one.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun loadTracksInternal(
        category: TrackCategory?,
        filter: String,
        trackLoader: TrackLoader,
        offset: Int,
        limit: Int
    ): LoadingStatus {
        return withContext(Dispatchers.Default) {
            try {
                LoadingStatus.Success(
                    trackLoader.loadTracks(
                        category = category,
                        filter = filter,
                        offset = offset,
                        limit = limit
                    ).dataOrThrow().map { trackData ->
                        BrowserTrackData.Track(
                            durationTrackData = trackData,
                            isPlaying = false,
                            isDownloading = false
                        )
                    }
                )
            } catch (error: TrackLoadingException) {
                LoadingStatus.Error(error = error)
            } catch (error: TrackLoadingException.ConnectionError) {
                LoadingStatus.Error(error = error)
            } catch (error: Exception) {
                LoadingStatus.Error(TrackLoadingException.Unknown())
            }
        }
    }

    /**
     * offset and limit are passed to the loader unchanged, so the defaults request offset 0 with
     * limit 0.
     */
    @Synchronized
    fun loadTracks(
        filter: String,
        category: TrackCategory? = null,
        trackLoader: TrackLoader,
        offset: Int = 0,
        limit: Int = 0
    ) {
        cancelTrackDownloadingInternal()

        loadTracksJob?.cancel()
        loadTracksJob = viewModelScope.launch {
            // A category load needs connectionLiveData to be true. null, which is its value before
            // it has an active observer, counts as offline here.
            if (category != null && connectionLiveData.value != true) {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.LostInternetConnection)
                return@launch
            }
            // Progress is shown only for the first page or local loads
            val delayJob = if (category == null || offset == 0) {
                stopPlayback()
                showDelayedProgress()
            } else {
                null
            }

            // Runs on Dispatchers.Default inside loadTracksInternal, so this coroutine on the main
            // dispatcher only waits for it.
            val status = loadTracksInternal(category, filter, trackLoader, offset, limit)
            delayJob?.cancel()

            if (status is LoadingStatus.Error && status.error is TrackLoadingException.ConnectionError) {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.LostInternetConnection)
            } else {
                typeActionFlow.tryEmit(AudioBrowserTypeAction.SetLoadingStatus(status))
            }
        }
    }

    // shows the progress state only if loading takes longer than SHOW_PROGRESS_DELAY_MS
    private fun CoroutineScope.showDelayedProgress(): Job = launch {
        // The receiver is the load coroutine's scope, so this timer is cancelled together with the
        // load. The isRetry flag of the current InProgress status is kept, so a retry stays marked
        // as a retry while progress is shown.
        withContext(Dispatchers.Default) {
            delay(SHOW_PROGRESS_DELAY_MS)
        }
        val retry = (_currentStateData.value?.loadingStatus as? LoadingStatus.InProgress)?.isRetry == true
        typeActionFlow.tryEmit(AudioBrowserTypeAction.SetLoadingStatus(LoadingStatus.InProgress(retry)))
    }

    /**
     * A failed download emits LostInternetConnection or an error status; a download that gives no
     * local file reports the original track as finished.
     */
    @Synchronized
    private fun downloadTrackInternal(
        track: DurationTrackData,
        categoryTitle: String
    ) {
        // Cancelling first keeps at most one download job. The work runs on Dispatchers.Default
        // through the overload that takes the title first.
        cancelTrackDownloadingInternal()
        downloadTrackJob = viewModelScope.launch(Dispatchers.Default) {
            downloadTrackInternal(categoryTitle, track)
        }
    }

    /**
     * The loaders report failures as a result; here they are thrown, for the status mapping of the
     * load functions.
     */
    private fun <T : Any> Result<T>.dataOrThrow(): T = when (this) {
        is Result.Data -> data
        is Result.Failure -> throw exception
    }

    @Synchronized
    private fun cancelTrackDownloadingInternal() {
        // Also called from the load functions, so starting any load stops a running download.
        downloadTrackJob?.cancel()
        downloadTrackJob = null
    }

    /**
     * The category status for the new entry is read from the current top before anything is
     * popped.
     */
    private fun getNewState(
        action: AudioBrowserStateAction.OpenCategory,
        state: Stack<AudioBrowserState>
    ) {

        val newContentData = if (action.data.trackCategory.hasSubCategories) {
            ContentData.Categories(action.data.trackCategory)
        } else {
            ContentData.Tracks(action.data.trackCategory)
        }

        val retry = (state.peek().loadingStatus as? LoadingStatus.InProgress)?.isRetry == true

        // With replaceExisting, as used by Back, the current entry is dropped and its
        // lastChosenItem moves to the new entry, so the reloaded screen keeps its chosen item.
        // Otherwise the current entry records the opened category as its chosen item, and the new
        // entry starts with none.
        val lastChosenItem = if (action.replaceExisting && !state.isEmpty()) {
            val prevState = state.pop()
            prevState.lastChosenItem
        } else {
            val prevState = state.peek()

            // update lastChosenItem in the prev state
            val newState = prevState.copy(
                lastChosenItem = BrowserTrackData.Category(action.data.trackCategory)
            )
            state.pop()
            state.push(newState)
            null
        }

        val newState = AudioBrowserState(
            loadingStatus = LoadingStatus.InProgress(retry),
            contentData = newContentData,
            searchQuery = "",
            selectedTrack = null,
            downloadedTrack = null,
            lastChosenItem = lastChosenItem
        )

        state.push(newState)
    }

    private fun getNewState(
        action: AudioBrowserStateAction.LoadMoreTracks,
        state: Stack<AudioBrowserState>
    ) {
        val prevState = state.peek()
        // action.status is the Success that was on top when LoadMoreTracks was reduced, so the
        // list carried into SuccessLoadMore is the one already shown. The next page arrives later
        // through SetLoadingStatus, which replaces the status.
        val trackList = (action.status as? LoadingStatus.Success)?.trackList ?: emptyList()
        val newState = AudioBrowserState(
            loadingStatus = LoadingStatus.SuccessLoadMore(trackList),
            contentData = ContentData.Tracks(action.category),
            searchQuery = prevState.searchQuery,
            selectedTrack = prevState.selectedTrack,
            downloadedTrack = prevState.downloadedTrack,
            lastChosenItem = trackList.firstOrNull()
        )
        state.pop()
        state.push(newState)
    }

    private fun getNewState(
        action: AudioBrowserStateAction.PerformSearch,
        state: Stack<AudioBrowserState>
    ) {
        // Only the query changes; the list stays until the debounced load reports back.
        val nexState = state.peek().copy(searchQuery = action.query)
        state.pop()
        state.push(nexState)
    }

    private fun getNewState(
        action: AudioBrowserStateAction.SetLoadingStatus,
        state: Stack<AudioBrowserState>
    ) {
        val prevState = state.peek()
        // Success lists have isPlaying recomputed against the selected track. Example: with track
        // 7 selected, a new list of tracks 5 and 7 marks only 7 as playing. Other statuses are
        // stored as given.
        val status = when (action.status) {
            is LoadingStatus.Success -> {
                val trackList = action.status.trackList.map { trackData ->
                    when (trackData) {
                        is BrowserTrackData.Category -> trackData
                        is BrowserTrackData.Track -> {
                            val isSelectedTrack = trackData.durationTrackData.id ==
                                prevState.selectedTrack?.id
                            trackData.copy(isPlaying = isSelectedTrack)
                        }
                    }
                }
                LoadingStatus.Success(trackList = trackList)
            }
            else -> action.status
        }
        val nexState = prevState.copy(loadingStatus = status)
        state.pop()
        state.push(nexState)
    }

    private fun getNewState(
        action: AudioBrowserStateAction.SetSelectedTrack,
        state: Stack<AudioBrowserState>
    ) {
        val prevState = state.peek()
        val updatedTrack = action.track
        // Both success kinds get isPlaying updated; InProgress and Error statuses have no list and
        // are kept.
        val status = when (prevState.loadingStatus) {
            is LoadingStatus.Success -> {
                val updatedTracks = updateTrackList(prevState.loadingStatus.trackList, updatedTrack)
                LoadingStatus.Success(trackList = updatedTracks)
            }
            is LoadingStatus.SuccessLoadMore -> {
                val updatedTracks = updateTrackList(prevState.loadingStatus.trackList, updatedTrack)
                LoadingStatus.SuccessLoadMore(trackList = updatedTracks)
            }
            else -> prevState.loadingStatus
        }
        // A new selection becomes the chosen item as a playing track. Clearing a selection keeps
        // the previous chosen item, and with no old or new selection the chosen item is null.
        val lastChosenItem = when {
            updatedTrack != null -> {
                BrowserTrackData.Track(
                    durationTrackData = updatedTrack,
                    isPlaying = true,
                    isDownloading = false
                )
            }
            prevState.selectedTrack != null -> {
                prevState.lastChosenItem
            }
            else -> {
                null
            }
        }
        val nexState = prevState.copy(
            loadingStatus = status,
            selectedTrack = updatedTrack,
            lastChosenItem = lastChosenItem
        )
        state.pop()
        state.push(nexState)
    }

    private fun getNewState(
        action: AudioBrowserStateAction.StartDownloadingTrack,
        state: Stack<AudioBrowserState>
    ) {
        updateStateWithList(state) { track ->
            track.map {
                // Tracks are matched by id. The matching track is marked both playing and
                // downloading, and every other track is reset to neither.
                if (it is BrowserTrackData.Track && it.durationTrackData.id == action.track.id) {
                    it.copy(isPlaying = true, isDownloading = true)
                } else if (it is BrowserTrackData.Track) {
                    BrowserTrackData.Track(it.durationTrackData, false, false)
                } else {
                    it
                }
            }
        }
    }

    private fun getNewState(
        action: AudioBrowserStateAction.FinishDownloadingTrack,
        state: Stack<AudioBrowserState>
    ) {
        val prevState = state.peek()
        // downloadedTrack is set only when the finished track's source is LOCAL; any other source
        // clears it.
        val updatedDownloadedTrack = action.track.takeIf { trackData -> trackData.source == TrackSource.LOCAL }
        val newState = prevState.copy(downloadedTrack = updatedDownloadedTrack)
        state.pop()
        state.push(newState)
        // Clears isDownloading on every track and leaves isPlaying unchanged.
        updateStateWithList(state) { track ->
            track.map {
                if (it is BrowserTrackData.Track) {
                    it.copy(isDownloading = false)
                } else {
                    it
                }
            }
        }
    }

    private fun getNewState(
        action: AudioBrowserStateAction.RetryLastOperation,
        state: Stack<AudioBrowserState>
    ) {
        // Marks the top entry as a retry; the replayed action then sets its own status.
        if (!state.isEmpty()) {
            val prevState = state.peek()
            state.pop()
            state.push(prevState.copy(loadingStatus = LoadingStatus.InProgress(true)))
        }
    }

    /**
     * Applies changeFun only to Success and SuccessLoadMore lists, keeping the status kind. Any
     * other status is left unchanged.
     */
    private fun updateStateWithList(
        state: Stack<AudioBrowserState>,
        changeFun: (List<BrowserTrackData>) -> List<BrowserTrackData>
    ) {
        val prevState = state.peek()
        val status = when (prevState.loadingStatus) {
            is LoadingStatus.Success -> {
                val trackList = prevState.loadingStatus.trackList
                LoadingStatus.Success(changeFun(trackList))
            }
            is LoadingStatus.SuccessLoadMore -> {
                val trackList = prevState.loadingStatus.trackList
                LoadingStatus.SuccessLoadMore(changeFun(trackList))
            }
            else -> prevState.loadingStatus
        }
        val newState = prevState.copy(loadingStatus = status)
        state.pop()
        state.push(newState)
    }

    /**
     * Tracks are matched against updatedTrack by id, and categories pass through unchanged.
     */
    private fun updateTrackList(tracks: List<BrowserTrackData>, updatedTrack: DurationTrackData?) =
        tracks.map { trackData ->
            when (trackData) {
                is BrowserTrackData.Category -> trackData
                is BrowserTrackData.Track -> trackData.copy(
                    isPlaying = trackData.durationTrackData.id == updatedTrack?.id
                )
            }
        }

    private fun reopenCategory(data: BrowserTrackData.Category) {
        // replaceExisting = true makes the reopened category replace the current top entry instead
        // of being pushed above it.
        typeActionFlow.tryEmit(
            AudioBrowserTypeAction.OpenCategory(data, true)
        )
    }

    fun retryLastOperation() {
        // Goes through the reducer like every other action, so it is recorded in actionHistory
        // before it trims the history.
        typeActionFlow.tryEmit(AudioBrowserTypeAction.RetryLastOperation)
    }

    // Public API
    fun handleBackPressed() {
        // Each public method below only emits an action; the work happens when the reducer
        // processes it, and the action is lost if tryEmit finds the buffer full.
        typeActionFlow.tryEmit(AudioBrowserTypeAction.Back)
    }

    fun openCategory(data: BrowserTrackData.Category) {
        typeActionFlow.tryEmit(
            AudioBrowserTypeAction.OpenCategory(data)
        )
    }

    fun openLibrary() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.OpenLibrary)
    }

    fun performSearch(query: String) {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.PerformSearch(query))
    }

    fun togglePlayback(data: BrowserTrackData.Track) {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.TogglePlayback(data.durationTrackData))
    }

    fun stopPlayback() {
        // Also emitted by loadTracks before a first-page load.
        typeActionFlow.tryEmit(AudioBrowserTypeAction.ResetSelectedTrack)
    }

    fun pauseSelectedTrack() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.PauseSelectedTrack)
    }

    fun resumeSelectedTrack() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.ResumeSelectedTrack)
    }

    fun askLibraryPermissions() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.AskLibraryPermissions)
    }

    fun setSelectedTrackPosition(positionMs: Long) {
        // Seeks the player directly; it bypasses the action flow and changes no state.
        audioPlayer.seekTo(positionMs)
    }

    fun resetActiveAudioTrack() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.ResetActiveAudioTrack)
    }

    fun downloadTrack(trackData: BrowserTrackData.Track) {
        // The category title comes from the Tracks screen on top; on any other screen it is empty.
        val categoryTitle = (_currentStateData.value?.contentData as? ContentData.Tracks)
            ?.category?.title ?: ""
        typeActionFlow.tryEmit(AudioBrowserTypeAction.StartDownloadingTrack(trackData.durationTrackData, categoryTitle))
    }

    fun cancelDownloadingTrack(trackData: BrowserTrackData.Track) {
        // Cancelling is reported the same way as a finished download.
        typeActionFlow.tryEmit(AudioBrowserTypeAction.FinishDownloadingTrack(trackData.durationTrackData))
    }

    internal val supportsAudioBrowser: Boolean
        get() = EditorLicenseManager.license.supportsAudioBrowser

    fun handleInternetConnection(hasInternet: Boolean) {
        // Only a change of state emits an action. Example: true then false emits
        // LostInternetConnection, a repeated false emits nothing, and a later true emits
        // RestoreInternetConnection.
        if (hasInternet && !recentlyHasConnection) {
            typeActionFlow.tryEmit(AudioBrowserTypeAction.RestoreInternetConnection)
        } else if (!hasInternet && recentlyHasConnection) {
            typeActionFlow.tryEmit(AudioBrowserTypeAction.LostInternetConnection)
        }

        recentlyHasConnection = hasInternet
    }

    fun loadMoreTracks() {
        typeActionFlow.tryEmit(AudioBrowserTypeAction.LoadMoreTracks)
    }

    public override fun onCleared() {
        super.onCleared()
        // Stops the library updates and the connection listening started in init. The player is
        // not released here but in onClose.
        localTrackLoader.cancelUpdateListener()
        connectionManager.stopListenConnectionChanges()
    }

    fun onClose() {
        // Separate from onCleared, so the player is released only when this method is called.
        audioPlayer.release()
    }

    companion object {
        private const val TAG = "AudioBrowserViewModel"
        /**
         * Quiet period for the search debounce in init.
         */
        private const val SEARCH_QUERY_DELAY_MS = 200L
        /**
         * Loads that finish sooner never show the progress state.
         */
        private const val SHOW_PROGRESS_DELAY_MS = 300L
    }
}
