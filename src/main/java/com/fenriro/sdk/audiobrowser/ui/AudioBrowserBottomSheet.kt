/*
 * Shows a bottom-sheet browser where the user can browse, search, preview and pick audio tracks. A
 * picked track goes to an OnMusicTrackHandler found on the parent fragment or host, and the sheet
 * then dismisses itself. AudioBrowserViewModel holds all state. observeData subscribes to its
 * LiveData in onViewCreated and turns each emitted state into list content, loading or error
 * views, a title, a search hint and a scroll position. The list is a ConcatAdapter of the track
 * adapter plus a footer adapter whose placeholder state shows loading or load-more. Views are
 * wired in initViews only once the dialog is shown, after onViewCreated has created the footer
 * adapter.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.data.AudioBrowserConfig
import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.ContentData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackSource
import com.fenriro.sdk.audiobrowser.ext.toTrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.ext.whenStateAtLeast
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.ext.hide
import com.fenriro.sdk.core.ui.ext.removeDecorations
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.ext.setVisibleOrInvisibleWithAlpha
import com.fenriro.sdk.core.ui.ext.showInfoAlertDialog
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.core.ui.widget.ThrobberView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosts the audio browser as a dialog fragment whose state lives in the view model. Lifecycle
 * callbacks forward pause, resume, dismiss and back-press events to the view model.
 */
class AudioBrowserBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "AudioBrowserBottomSheet"

        // Extra that contains arguments for audio browser
        private const val EXTRA_AUDIO_BROWSER_ARGS = "EXTRA_AUDIO_BROWSER_ARGS"

        // RecyclerView height. Display height percentage in decimal format.
        private const val DISPLAY_HEIGHT_PERCENT = 0.7

        /**
         * Create an instance of the [AudioBrowserBottomSheet].
         *
         * @param audioBrowserArgs arguments for audio browser.
         */
        fun newInstance(audioBrowserArgs: AudioBrowserArgs): AudioBrowserBottomSheet {
            // The args travel in the fragment's arguments bundle, where the lazy args property
            // reads them back as a Parcelable. If they are missing, the first read of args throws.
            return AudioBrowserBottomSheet().apply {
                arguments = bundleOf(EXTRA_AUDIO_BROWSER_ARGS to audioBrowserArgs)
            }
        }

        /**
         * Declared as an extension inside the companion so it can reach the instance's views and
         * footer adapter. Only LoadingStatus.InProgress changes anything; every other status is
         * ignored.
         */
        private fun AudioBrowserBottomSheet.postLoadingStatus(loadingStatus: LoadingStatus) {

            // A retry only swaps the retry button for the throbber inside the connection error
            // view, so that view stays on screen. A first load hides both error views, shows the
            // loading footer and shows the search field deactivated.
            fun showProgressBar(isRetry: Boolean) {
                when (isRetry) {
                    true -> {
                        // Show progress bar and hide retry button
                        requireView().findViewById<ThrobberView>(R.id.audioBrowserConnectionErrorProgressBar).isVisible = true
                        requireView().findViewById<Button>(R.id.audioBrowserConnectionErrorBtn).isVisible = false
                    }
                    false -> {
                        // Hide error views and show loading placeholder
                        requireView().findViewById<TextView>(R.id.errorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }
                        requireView().findViewById<LinearLayout>(R.id.audioBrowserConnectionErrorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }
                        // The track list was just emptied by the caller, so the footer placeholder
                        // is the only thing the list shows while loading.
                        trackFooterAdapter.placeholderState = PlaceholderState.Loading
                        requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch).apply {
                            isVisible = true
                            isActivated = false
                        }
                        // Clears dividers so none are drawn around the loading placeholder;
                        // applyDivider adds them back after a successful load.
                        requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList).removeDecorations()
                    }
                }
            }

            // This runs from a submitList commit callback, which may arrive later than the state
            // that caused it. The whenStateAtLeast(CREATED) guard wraps every requireView call
            // here.
            whenStateAtLeast(Lifecycle.State.CREATED) {
                when (loadingStatus) {
                    is LoadingStatus.InProgress -> showProgressBar(loadingStatus.isRetry)
                    else -> Unit
                }
            }
        }
    }

    // callback when library permissions granted or not
    private val requestLibraryPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onLibraryPermissionResult
    )

    /**
     * READ_MEDIA_AUDIO is the audio permission from API 33 on; older releases need
     * READ_EXTERNAL_STORAGE. Both checkLibraryPermissions and the launcher use this single value.
     */
    private val myLibraryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Read once on first access. requireArguments throws if there is no bundle, and requireNotNull
     * throws with the given message if the entry is absent.
     */
    private val args: AudioBrowserArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<AudioBrowserArgs>(EXTRA_AUDIO_BROWSER_ARGS)) { "'parcelable' data must be set!" }
    }

    internal val viewModel: AudioBrowserViewModel by viewModel()
    /**
     * Resolved lazily with the activity's base context as a Koin parameter, so the fragment must
     * be attached to an activity when trackDataAdapter is first built.
     */
    private val imageLoader: ImageLoader by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters = { parametersOf(requireActivity().baseContext) }
    )
    /**
     * Assigned in onViewCreated. initViews and postLoadingStatus read it, so they must not run
     * before that point.
     */
    internal lateinit var trackFooterAdapter: ReposLoadStateAdapter
    /**
     * Set in onAttach and cleared in onDetach. When it is null, applyTrack still dismisses the
     * sheet but hands the track to no one.
     */
    private var trackDataHandler: OnMusicTrackHandler? = null

    /**
     * Forwards row actions from AudioBrowserAdapter to the view model. A seek drag pauses the
     * selected track when it starts and resumes it when it stops.
     */
    private val trackAdapterCallback = object : AudioBrowserAdapter.ActionCallback {
        override fun onCancelDownloading(data: BrowserTrackData.Track) =
            viewModel.cancelDownloadingTrack(data)

        override fun onCurrentTrackPositionChanged(positionMs: Long) =
            viewModel.setSelectedTrackPosition(positionMs)

        override fun onOpenCategory(data: BrowserTrackData.Category) =
            viewModel.openCategory(data)

        override fun onStartCurrentTrackPositionChange() =
            viewModel.pauseSelectedTrack()

        override fun onStartDownloading(data: BrowserTrackData.Track) =
            viewModel.downloadTrack(data)

        override fun onStopCurrentTrackPositionChange() =
            viewModel.resumeSelectedTrack()

        // Playback is toggled only if the track passes doIfTrackValid; otherwise the user sees a
        // toast and the view model is not called.
        override fun onTogglePlayback(data: BrowserTrackData.Track) =
            data.durationTrackData.doIfTrackValid {
                viewModel.togglePlayback(data)
            }

        // Selecting a row validates the track, delivers it to the handler and dismisses the sheet.
        override fun onTrackSelected(data: BrowserTrackData.Track) =
            applyTrack(data.durationTrackData)
    }

    /**
     * Built on first use, either from initViews or from the first state the observers receive. It
     * shares args.minTrackDurationMs with doIfTrackValid, so rows and the selection check use the
     * same minimum duration.
     */
    private val trackDataAdapter: AudioBrowserAdapter by lazy(LazyThreadSafetyMode.NONE) {
        AudioBrowserAdapter(
            imageLoader = imageLoader,
            actionCallback = trackAdapterCallback,
            durationFormatter = viewModel.durationFormatter,
            trackDataValidator = viewModel.trackDataValidator,
            minTrackDurationMs = args.minTrackDurationMs
        )
    }

    /**
     * Passes every text change straight to the view model; initViews registers it with a 0L
     * interval.
     */
    private val searchQueryTextListener: (String) -> Unit = { query ->
        viewModel.performSearch(query)
    }

    /**
     * Looks for the handler on the parent fragment first and on the host context second. If
     * neither implements it, the method logs through Log.wtf and leaves the handler null, so the
     * browser still opens but cannot deliver a track.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Get an OnMusicTrackHandler from the parent fragment or the host
        trackDataHandler = when {
            parentFragment is OnMusicTrackHandler -> parentFragment as OnMusicTrackHandler
            this.context is OnMusicTrackHandler -> this.context as OnMusicTrackHandler
            else -> {
                val errorMsg = when (this.context) {
                    null -> "Fragment not attached to host"
                    else -> "Can not get OnMusicTrackHandler callback"
                }
                Log.wtf(
                    javaClass.simpleName,
                    errorMsg

                )

                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creation fails with IllegalAccessException whenever the view model reports the feature
        // as unsupported, so this sheet can only be shown where supportsAudioBrowser is true.
        if (viewModel.supportsAudioBrowser.not()) {
            throw IllegalAccessException("Feature Audio Browser is not allowed in your plan")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container. Every view below is looked up by id from
        // requireView each time it is needed.
        return inflater.inflate(R.layout.fragment_audio_browser, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        trackDataHandler = null
    }

    /**
     * The view model is told about the close before the dialog's own dismiss handling runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.onClose()
        super.onDismiss(dialog)
    }

    /**
     * Stops preview playback whenever the sheet leaves the foreground; onResume below resumes the
     * selected track.
     */
    override fun onPause() {
        viewModel.stopPlayback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeSelectedTrack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before observeData, because observers can set its placeholderState as
        // soon as they are registered. Its action loads the next page.
        trackFooterAdapter = ReposLoadStateAdapter { viewModel.loadMoreTracks() }

        observeData()
    }

    /**
     * Back presses go to the view model instead of the default dialog cancel. The sheet then
     * closes only through dismiss calls, for example when currentStateData emits null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                viewModel.handleBackPressed()
            }
        }.apply {
            // When shown, the sheet's height and peek height are set to 70% of the display height.
            // For a 2400 px display, 2400 × 0.7 = 1680 px, so it opens fully at that height.
            // initViews runs here, after the view exists.
            setOnShowListener { _ ->
                findViewById<View>(R.id.design_bottom_sheet)?.also { bottomSheet ->
                    val displayHeight =
                        (bottomSheet.resources.displayMetrics.heightPixels * DISPLAY_HEIGHT_PERCENT).toInt()
                    bottomSheet.layoutParams.height = displayHeight
                    bottomSheet.requestLayout()
                    BottomSheetBehavior.from(bottomSheet).peekHeight = displayHeight
                }
                initViews()
            }
        }
    }

    /**
     * Granting the permission opens the library. In LOCAL config a denial closes the browser; in
     * any other config the user stays on the current content.
     */
    private fun onLibraryPermissionResult(isRequestedAccept: Boolean) = when {
        isRequestedAccept -> {
            viewModel.openLibrary()
        }
        viewModel.audioBrowserConfig == AudioBrowserConfig.LOCAL -> {
            //we should close audio browser
            dismiss()
        }
        else -> Unit
    }

    /**
     * Starts by removing any existing decorations so repeated calls never stack dividers. The
     * first item of the list picks the divider. Categories with sub-categories and categories
     * without them each use their own theme attribute, tracks use a third, and null or other items
     * use a fixed drawable. A resolved id of 0 adds no divider.
     */
    internal fun applyDivider(tracksType: BrowserTrackData?) {
        // remove all ItemDecoration from RecyclerView
        requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList).removeDecorations()

        val dividerId = when (tracksType) {
            is BrowserTrackData.Category -> {
                if (tracksType.trackCategory.hasSubCategories) {
                    R.attr.audioBrowserCategoryItemDividerDrawable
                } else {
                    R.attr.audioBrowserSubCategoryItemDividerDrawable
                }.let { attrResourceId ->
                    requireContext().getResIdFromAttr(attrResourceId)
                }
            }
            is BrowserTrackData.Track -> {
                requireContext().getResIdFromAttr(R.attr.audioBrowserTrackItemDividerDrawable)
            }
            else -> R.drawable.bg_track_item_divider
        }
        if (dividerId != 0) {
            ResourcesCompat.getDrawable(
                requireContext().resources,
                dividerId,
                requireContext().theme
            )?.let { dividerDrawable ->
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).run {
                    setDrawable(dividerDrawable)
                    requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList)
                        .addItemDecoration(this)
                }
            }
        }
    }

    /**
     * Only LOCAL tracks are checked, by URI against args.minTrackDurationMs; tracks from any other
     * source count as ACCEPTABLE. On any other result, k is skipped and the result's description,
     * if it has one, is shown as a top toast.
     */
    private fun DurationTrackData.doIfTrackValid(k: (DurationTrackData) -> Unit) {
        when (source) {
            TrackSource.LOCAL -> viewModel.trackDataValidator.validateByUri(
                uri,
                args.minTrackDurationMs
            )
            else -> TrackDataValidationResult.ACCEPTABLE
        }.run {
            when (this) {
                TrackDataValidationResult.ACCEPTABLE -> {
                    k(this@doIfTrackValid)
                }
                else -> getDescription(requireContext())?.let { message ->
                    requireContext().showTopToast(message)
                }
            }
        }
    }

    /**
     * Delivers the converted track and dismisses the sheet, in that order. This path also serves
     * state.downloadedTrack, so a finished download closes the browser too.
     */
    private fun applyTrack(track: DurationTrackData) = track.doIfTrackValid {
        trackDataHandler?.handleMusicTrack(track.toTrackData())
        dismiss()
    }

    /**
     * If the permission is already granted, the library opens directly. If the system says to show
     * a rationale, the explanation dialog appears first and requests the permission only from its
     * positive button. Otherwise the request is launched directly.
     */
    private fun checkLibraryPermissions() = when {
        ContextCompat.checkSelfPermission(
            requireContext(),
            myLibraryPermission
        ) == PackageManager.PERMISSION_GRANTED -> viewModel.openLibrary()
        requireActivity().shouldShowRequestPermissionRationale(myLibraryPermission) -> showPermissionDescriptionDialog()
        else -> requestLibraryPermissionsLauncher.launch(myLibraryPermission)
    }

    /**
     * Tracks are matched by durationTrackData.id, so a rebuilt track object with the same id still
     * matches; other items need equality. A null item or no match returns 0, the top of the list.
     * For example, a chosen Track whose id equals the third entry's id gives 2.
     */
    internal fun findItemIndex(itemList: List<BrowserTrackData>, item: BrowserTrackData?): Int {
        return itemList.withIndex().find { (_, trackData) ->
            when (trackData) {
                is BrowserTrackData.Track -> {
                    item is BrowserTrackData.Track && trackData.durationTrackData.id == item.durationTrackData.id
                }
                else -> {
                    trackData == item
                }
            }
        }?.index ?: 0
    }

    /**
     * Returns early if the fragment is no longer attached, because the show listener can fire
     * late. The track rows come before the footer in the ConcatAdapter, so the footer always sits
     * at the end.
     */
    private fun initViews() {
        context ?: return
        // Set the layout manager and the adapter to the RecyclerView
        requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList)
            .adapter = ConcatAdapter(trackDataAdapter, trackFooterAdapter)
        requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch)
            .setTextListener(0L, searchQueryTextListener)
        requireView().findViewById<AppCompatImageView>(R.id.audioBrowserCloseView)
            .setOneFirePerIntervalClickListener {
                // Routes the close button through the dialog's back press, so it goes through
                // viewModel.handleBackPressed just like the system back key.
                dialog?.onBackPressed()
            }
        requireView().findViewById<AppCompatImageView>(R.id.audioBrowserLibraryView)
            .setOneFirePerIntervalClickListener {
                viewModel.askLibraryPermissions()
            }
        // Disable item animations in the list
        (requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList).itemAnimator as? SimpleItemAnimator)?.apply {
            addDuration = 0L
            removeDuration = 0L
            changeDuration = 0L
        }
        requireView().findViewById<TextView>(R.id.audioBrowserCameraTrackResetBtn)
            .setOneFirePerIntervalClickListener { viewModel.resetActiveAudioTrack() }
        requireView().findViewById<Button>(R.id.audioBrowserConnectionErrorBtn)
            .setOneFirePerIntervalClickListener { viewModel.retryLastOperation() }
    }

    /**
     * Must run after trackFooterAdapter is assigned, because the state observer can fire
     * immediately with the current value.
     */
    private fun observeData() {
        viewModel.connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            viewModel.handleInternetConnection(isConnected)
        }
        // Subscribe to 'currentStateData' changes and call a desired method
        viewModel.currentStateData.observe(viewLifecycleOwner) { state ->
            if (state == null) {
                dismiss()
                return@observe
            }
            val contentData = state.contentData

            // The root view is Categories with no category. The close icon's activated state
            // reflects this, so its drawable can differ between the root and deeper levels.
            val isRootContent = contentData is ContentData.Categories && contentData.category == null
            requireView().findViewById<AppCompatImageView>(R.id.audioBrowserCloseView).isActivated = isRootContent

            // Applies the loading status first, then the title and hint, then the search text, and
            // last a finished download, which may dismiss the sheet.
            setLoadingStatus(
                loadingStatus = state.loadingStatus,
                contentData = state.contentData,
                lastChosenItem = state.lastChosenItem
            )
            setContentData(state.contentData)
            setSearchQuery(state.searchQuery)
            state.downloadedTrack?.let(::applyTrack)
        }

        // Only the visible row of the playing track gets a progress update. If that row has no
        // bound TrackViewHolder, for example because it is off-screen, the safe cast yields null
        // and nothing changes.
        viewModel.selectedTrackCurrentPosition.observe(viewLifecycleOwner) {
            val playingViewPosition = trackDataAdapter.currentList.indexOfFirst {
                it is BrowserTrackData.Track && it.isPlaying
            }

            (requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList)
                .findViewHolderForLayoutPosition(playingViewPosition) as? AudioBrowserAdapter.TrackViewHolder)?.apply {
                updatePlayingProgress(it)
            }
        }

        //notify that we need to ask permission
        viewModel.askLibraryPermissions.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { checkRuntimePermissions ->
                if (checkRuntimePermissions) {
                    //check permission
                    checkLibraryPermissions()
                }
            }
        }

        // The active-track bar is wired only when the args ask for it. A non-null track shows its
        // title in the bar; null hides the container with GONE.
        if (args.observeActiveAudioTrack) {
            viewModel.activeAudioTrack.observe(viewLifecycleOwner) { trackData ->
                requireView().findViewById<TextView>(R.id.audioBrowserCameraTrackName).text =
                    trackData?.title
                requireView().findViewById<ConstraintLayout>(R.id.audioBrowserCameraTrackContainer).visibility =
                    if (trackData != null) View.VISIBLE else View.GONE
            }
        }

        // Shows the toast only when the event yields true and the fragment still has a context.
        viewModel.connectionToastEvent.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { showConnectionToast ->
                if (showConnectionToast) {
                    context?.let { ctx ->
                        ctx.showTopToast(
                            R.string.audio_browser_connection_error_toast
                        )
                    }
                }
            }
        }
    }

    /**
     * Chooses the title and search hint for each content type. The library icon is offered
     * everywhere except inside the library itself. In Categories, a category with a parent gets
     * the sub-categories hint, while the root or a top-level category gets the categories hint. A
     * null category falls back to a fixed title string.
     */
    private fun setContentData(contentData: ContentData) {
        val (toolBarTitle, searchHintRes) = when (contentData) {
            is ContentData.Tracks -> {
                visibilityLibraryView(true)
                val category = contentData.category
                val toolBarTitle =
                    category?.title ?: getString(R.string.audio_browser_title_empty_category)
                val searchHintRes = R.string.audio_browser_hint_search_tracks
                Pair(toolBarTitle, searchHintRes)
            }
            is ContentData.Categories -> {
                visibilityLibraryView(true)
                val category = contentData.category
                val toolBarTitle =
                    category?.title ?: getString(R.string.audio_browser_title_category)
                val searchHintRes = if (category != null && category.hasParent) {
                    R.string.audio_browser_hint_search_sub_categories
                } else {
                    R.string.audio_browser_hint_search_categories
                }
                Pair(toolBarTitle, searchHintRes)
            }
            is ContentData.Library -> {
                visibilityLibraryView(false)
                val toolBarTitle = getString(R.string.audio_browser_title_library)
                val searchHintRes = R.string.audio_browser_hint_search_tracks
                Pair(toolBarTitle, searchHintRes)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.audioBrowserTitleView).text =
            toolBarTitle
        requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch)
            .setHint(getString(searchHintRes))
    }

    /**
     * Error and InProgress both clear the list first. InProgress waits for the empty list to be
     * committed before showing the loading views. SuccessLoadMore shows the partial list with a
     * loading footer and the search field deactivated.
     */
    private fun setLoadingStatus(
        loadingStatus: LoadingStatus,
        contentData: ContentData?,
        lastChosenItem: BrowserTrackData?
    ) {
        when (loadingStatus) {
            is LoadingStatus.Error -> {
                trackDataAdapter.submitList(emptyList())
                trackFooterAdapter.placeholderState = PlaceholderState.Idle
                showError(loadingStatus.error)
            }
            is LoadingStatus.InProgress -> {
                trackDataAdapter.submitList(emptyList()) {
                    postLoadingStatus(loadingStatus)
                }
            }
            is LoadingStatus.SuccessLoadMore -> {
                trackDataAdapter.submitList(loadingStatus.trackList) {

                    whenStateAtLeast(Lifecycle.State.CREATED) {
                        // Hide error views and show loading placeholder
                        requireView().findViewById<TextView>(R.id.errorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }
                        requireView().findViewById<LinearLayout>(R.id.audioBrowserConnectionErrorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }
                        trackFooterAdapter.placeholderState = PlaceholderState.Loading
                        requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch)
                            .apply {
                                isVisible = true
                                isActivated = false
                            }
                    }
                }
            }
            is LoadingStatus.Success -> {
                // The footer offers load-more only when the first item is a Track and the content
                // is not the library. For example, a page of 20 tracks in a category gets
                // LoadMore, while a category list, an empty list or library tracks get Idle.
                val nextPageState = loadingStatus.trackList.firstOrNull()
                    ?.takeIf { trackData -> trackData is BrowserTrackData.Track }
                    ?.let {
                        if (contentData is ContentData.Library) {
                            PlaceholderState.Idle
                        } else {
                            PlaceholderState.LoadMore
                        }
                    }
                    ?: PlaceholderState.Idle
                trackFooterAdapter.placeholderState = nextPageState

                // Captured before submitList so the commit callback can tell whether the shown
                // content actually changed.
                val previousList = trackDataAdapter.currentList

                trackDataAdapter.submitList(loadingStatus.trackList) {

                    whenStateAtLeast(Lifecycle.State.CREATED) {

                        // Hide the error views
                        requireView().findViewById<TextView>(R.id.errorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }
                        requireView().findViewById<LinearLayout>(R.id.audioBrowserConnectionErrorView)
                            .also { it.setVisibleOrGoneWithAlpha(false) }

                        // Track list was changed
                        requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch)
                            .apply {
                                isVisible = true
                                // The search field is activated only after a successful load; the
                                // loading paths set it deactivated.
                                isActivated = true
                            }

                        // apply divider in list
                        applyDivider(loadingStatus.trackList.firstOrNull())

                        // Scrolling happens only when the list is not equal to the one shown
                        // before, so a repeated identical state keeps the user's scroll position.
                        // The last chosen item, or the top when nothing matches, is placed at the
                        // top with offset 0.
                        if (loadingStatus.trackList != previousList) {
                            // Scroll to the last chosen item when the track list has updated
                            val position = findItemIndex(trackDataAdapter.currentList, lastChosenItem)

                            (requireView().findViewById<RecyclerView>(R.id.audioBrowserTrackList).layoutManager as? LinearLayoutManager)
                                ?.scrollToPositionWithOffset(position, 0)
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes to the field only when the text differs, so a state that echoes what the user just
     * typed leaves the field untouched.
     */
    private fun setSearchQuery(query: String) {
        if (query != requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch).getText()) {
            requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch)
                .setText(query)
        }
    }

    private fun shouldHideSearch(error: TrackLoadingException): Boolean {
        return (error is TrackLoadingException.TracksNotFound || error is TrackLoadingException.CategoriesNotFound).not()
    }

    /**
     * A ConnectionError shows the connection view with its retry button, hides the throbber and
     * the search field, and hides the main error view. Every other error shows the main error view
     * with the exception's own message and icon.
     */
    private fun showError(error: TrackLoadingException) {
        when (error) {
            is TrackLoadingException.ConnectionError -> {
                // Hide main error view
                requireView().findViewById<TextView>(R.id.errorView).isVisible = false
                // Show connection error view
                requireView().findViewById<LinearLayout>(R.id.audioBrowserConnectionErrorView)
                    .also { it.setVisibleOrGoneWithAlpha(true) }
                // Show retry button
                requireView().findViewById<Button>(R.id.audioBrowserConnectionErrorBtn).isVisible = true
                // Hide progress bar
                requireView().findViewById<ThrobberView>(R.id.audioBrowserConnectionErrorProgressBar).isVisible = false
                // Hide search widget when error
                requireView().findViewById<EditorSearchView>(R.id.audioBrowserTrackSearch).isVisible = false
            }
            else -> {
                // Hide connection error view
                requireView().findViewById<LinearLayout>(R.id.audioBrowserConnectionErrorView).isVisible = false
                // Show main error view
                requireView().findViewById<TextView>(R.id.errorView).apply {
                    setVisibleOrGoneWithAlpha(true)
                    // Set text and icon
                    setText(error.messageResId)
                    // The icon is placed above the text; the other three sides are left without a
                    // drawable.
                    setCompoundDrawablesWithIntrinsicBounds(0, error.iconResId, 0, 0)
                }
            }
        }
    }

    /**
     * Explains why library access is needed. The positive action launches the permission request;
     * the other action closes the browser only in LOCAL config, through the same back-press path
     * as the close button.
     */
    private fun showPermissionDescriptionDialog() {

        fun dismissDialog() {
            // close audio browser in local mode
            if (viewModel.audioBrowserConfig == AudioBrowserConfig.LOCAL) {
                dialog?.onBackPressed()
            }
        }

        fun startRequestPermission() {
            requestLibraryPermissionsLauncher.launch(myLibraryPermission)
        }

        childFragmentManager.showInfoAlertDialog(
            getString(R.string.permission_library_description_message),
            getString(R.string.permission_dialog_allow),
            false,
            ::startRequestPermission,
            ::dismissDialog
        )
    }

    /**
     * In REMOTE config the library icon is always hidden, whatever the flag says. Otherwise it
     * toggles between visible and invisible, so it keeps its space in the layout.
     */
    private fun visibilityLibraryView(isVisible: Boolean){
        when(viewModel.audioBrowserConfig){
            AudioBrowserConfig.REMOTE -> {
                requireView().findViewById<AppCompatImageView>(R.id.audioBrowserLibraryView).hide()
            }
            else -> {
                requireView().findViewById<AppCompatImageView>(R.id.audioBrowserLibraryView).setVisibleOrInvisibleWithAlpha(isVisible)
            }
        }
    }
}
