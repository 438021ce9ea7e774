/*
 * Runs the whole video creation flow inside one activity. It reads the entry point and its inputs
 * from the launch intent, asks in onStart for the permissions that entry point needs, and then
 * routes to the camera, drafts, trimmer or editor by placing fragments in
 * videoCreationFragmentContainer. Child screens call back through the callback interfaces this
 * class implements, and the activity answers by replacing or adding fragments and by handing work
 * to VideoCreationViewModel. Import and export progress arrive as LiveData and drive the private
 * viewState, which shows the blur and loading dialogs and decides what back does. Session restore,
 * permission results and work postponed past a saved fragment state all lead back into the same
 * routing methods.
 */
package com.fenriro.sdk.ve.flow

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.fenriro.android.sdk.ve.timeline.pixelate.PixelateEffectEditorFragment
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.cameraui.session.CameraSessionType
import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.core.analytics.AppAnalytics
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.OnDraftResultHandler
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.domain.DraftAlertType
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.isNotNullOrEmpty
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.CameraPermissionRequestConsumer
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.addFragment
import com.fenriro.sdk.core.ui.ext.makeSystemWindowsTransparent
import com.fenriro.sdk.core.ui.ext.permissionsForCamera
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.removeAllFragmentsImmediate
import com.fenriro.sdk.core.ui.ext.replaceFragment
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.ext.shouldShowRequestPermissionsRationale
import com.fenriro.sdk.core.ui.ext.showInfoAlertDialog
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.export.data.ExportStopReason
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.toVideoRecordRange
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.flow.VideoCreationViewModel.VideoImportProcess
import com.fenriro.sdk.ve.flow.analytics.FlowAnalyticsEvent
import com.fenriro.sdk.ve.flow.session.RestoreSessionArgs
import com.fenriro.sdk.veui.data.CoverActionCallback
import com.fenriro.sdk.veui.data.NoSpaceLeftException
import com.fenriro.sdk.veui.domain.CoverProvider
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.LoadingType
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.ext.popFragmentByTag
import com.fenriro.sdk.veui.ext.startApplicationSettings
import com.fenriro.sdk.veui.ui.OnExportHandler
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.fenriro.sdk.veui.ui.OnTextEffectChangeHandler
import com.fenriro.sdk.veui.ui.cover.ExtendedCoverImageFragment
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.interaction.EditorInteractionsDialog
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoFragment
import com.fenriro.sdk.veui.ui.sticker.EditorStickersDialog
import com.fenriro.sdk.veui.ui.text.TextOnMaskFragment
import com.fenriro.sdk.veui.ui.text.TextOnVideoFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Stack
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Child screens do not call each other; they report through these interfaces, and the activity
 * turns each report into a fragment transaction, a dialog or a view model call.
 */
class VideoCreationActivity : AppCompatActivity(),
    VideoTrimmerFragment.ActionCallback,
    CameraFragment.OnActionCallback,
    EditorFragment.OnActionCallback,
    CoverActionCallback,
    OnObjectEffectEditorActionHandler,
    OnTextEffectChangeHandler,
    OnStickerEffectChangeHandler,
    OnGalleryResultHandler,
    OnDraftResultHandler {

    /**
     * The audio track and picture-in-picture keys are written as string literals both in
     * buildIntentInternal and in the lazy readers below, so each pair of spellings must stay
     * identical or the value reads back as null.
     */
    companion object {
        private const val EXTRA_ENTRY_POINT = "EXTRA_ENTRY_POINT"
        private const val EXTRA_PREDEFINED_VIDEOS = "EXTRA_PREDEFINED_VIDEOS"
        private const val EXTRA_PREDEFINED_DRAFT = "EXTRA_PREDEFINED_DRAFT"
        const val EXTRA_ADDITIONAL_EXPORT_DATA = "EXTRA_ADDITIONAL_EXPORT_DATA"
        const val TAG = "VideoCreationActivity"

        /**
         * Builds an intent that starts on the camera. No videos are passed, so the empty-array
         * default is stored, and the optional picture-in-picture config is later checked by
         * verifyProtectedFeatures.
         */
        @JvmStatic
        fun startFromCamera(
            context: Context,
            pictureInPictureConfig: PipConfig? = null,
            additionalExportData: Parcelable? = null,
            audioTrackData: TrackData? = null,
        ): Intent {
            return buildIntentInternal(
                context,
                additionalExportData,
                audioTrackData,
                pictureInPictureConfig = pictureInPictureConfig,
                entryPoint = EntryPoint.CAMERA
            )
        }

        /**
         * Builds an intent for the drafts entry point. A non-null draft is made the current draft
         * once in onDraftsPermissionsGranted, and the drafts provider's own screen is not
         * requested.
         */
        @JvmStatic
        fun startFromDrafts(context: Context, predefinedDraft: Draft? = null): Intent {
            return buildIntentInternal(
                context,
                entryPoint = EntryPoint.DRAFTS,
                predefinedDraft = predefinedDraft
            )
        }

        /**
         * Builds an intent that opens the editor directly with the given videos once storage
         * permission is granted. An empty array leaves onEditorPermissionsGranted with nothing to
         * open.
         */
        @JvmStatic
        fun startFromEditor(
            context: Context,
            predefinedVideos: Array<Uri>,
            additionalExportData: Parcelable? = null,
            audioTrackData: TrackData? = null,
        ): Intent {
            return buildIntentInternal(
                context,
                additionalExportData,
                audioTrackData,
                predefinedVideos,
                entryPoint = EntryPoint.EDITOR
            )
        }

        /**
         * Builds an intent that opens the trimmer with the given videos. As with the editor, an
         * empty array opens no screen after permissions are granted.
         */
        @JvmStatic
        fun startFromTrimmer(
            context: Context,
            predefinedVideos: Array<Uri>,
            additionalExportData: Parcelable? = null,
            audioTrackData: TrackData? = null,
        ): Intent {
            return buildIntentInternal(
                context,
                additionalExportData,
                audioTrackData,
                predefinedVideos,
                entryPoint = EntryPoint.TRIMMER
            )
        }

        /**
         * Writes every extra each time, including null values and an empty video array, so each
         * lazy reader finds its key. The entry point goes in as a Serializable, and the export
         * data, track, config and draft go in as Parcelables.
         */
        private fun buildIntentInternal(
            context: Context,
            additionalExportData: Parcelable? = null,
            audioTrackData: TrackData? = null,
            predefinedVideos: Array<Uri> = arrayOf(),
            pictureInPictureConfig: PipConfig? = null,
            entryPoint: EntryPoint,
            predefinedDraft: Draft? = null,
        ): Intent {
            return Intent(context, VideoCreationActivity::class.java).apply {
                putExtra(EXTRA_ADDITIONAL_EXPORT_DATA, additionalExportData)
                putExtra("EXTRA_AUDIO_TRACK_DATA", audioTrackData)
                putExtra(EXTRA_PREDEFINED_VIDEOS, predefinedVideos)
                putExtra("EXTRA_PICTURE_IN_PICTURE_CONFIG", pictureInPictureConfig)
                putExtra(EXTRA_ENTRY_POINT, entryPoint)
                putExtra(EXTRA_PREDEFINED_DRAFT, predefinedDraft)
            }
        }
    }

    private val exportResultHandler: ExportResultHandler by inject()

    /**
     * The value is read on first use, and the cast to a non-null EntryPoint throws if the intent
     * lacks EXTRA_ENTRY_POINT. The activity therefore has to be started with an intent from one of
     * the factory methods.
     */
    private val entryPoint: EntryPoint by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra(EXTRA_ENTRY_POINT) as EntryPoint
    }

    private val additionalExportData: Parcelable? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra(EXTRA_ADDITIONAL_EXPORT_DATA)
    }

    private val audioTrack: TrackData? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra("EXTRA_AUDIO_TRACK_DATA")
    }

    /**
     * getParcelableArrayExtra returns a Parcelable array rather than a Uri array, so each element
     * is cast back. A missing key gives an empty array instead of null.
     */
    private val predefinedVideos: Array<Uri> by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableArrayExtra(EXTRA_PREDEFINED_VIDEOS)
            ?.map { it as Uri }
            ?.toTypedArray() ?: arrayOf()
    }

    private val pictureInPictureConfig: PipConfig? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra("EXTRA_PICTURE_IN_PICTURE_CONFIG")
    }

    /**
     * Set after the predefined draft is first made current, so later onStart calls, such as after
     * returning from the background, do not set it again.
     */
    private var isPredefinedDraftAlreadySet = false
    private val predefinedDraft: Draft? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra(EXTRA_PREDEFINED_DRAFT)
    }

    /**
     * All launchers are registered as fields because the Activity Result API requires registration
     * before the activity reaches STARTED. Launching them later, from callbacks, is allowed.
     */
    private val requestGalleryPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ActivityResultHandler(this)
    )
    /**
     * The callback receives a map from each requested permission to whether it was granted, and
     * onCameraPermissionsResult turns it into a single yes or no.
     */
    private val requestCameraPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        onCameraPermissionsResult(this, results)
    }
    /**
     * Launched with whatever getRequiredPermissions returns for the entry point at that moment.
     */
    private val requestRequiredPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ActivityMapResultHandler(this)
    )

    /**
     * Launched by prepareExport only when export needs at least one runtime permission; otherwise
     * export starts without it.
     */
    private val requestExportPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        onExportPermissionsResult(this, results)
    }
    /**
     * Launched from onRestoreSession with only the permissions that the saved screens lack.
     */
    private val requestPermissionsToRestoreSession =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results: Map<String, Boolean> ->
            onRestorePermissionsResult(this, results)
        }

    /**
     * Holds the replay of a saved fragment stack built in onRestoreSession, so the replay can run
     * at once or later from onRestorePermissionsResult. The empty default makes a restore result
     * that arrives before any session was offered do nothing.
     */
    private var restoreSessionAction: () -> Unit = {}

    // Loading screens follow the import and export states
    private var viewState: ViewState by Delegates.observable<ViewState>(ViewState.Normal) { _, oldState, newState ->
        when (newState) {
            is ViewState.ExportVideo -> if (oldState !is ViewState.ExportVideo) showExportLoadingScreen()
            is ViewState.ImportVideo -> if (oldState !is ViewState.ImportVideo) showImportLoadingScreen()
            // Returning to Normal hides only the blur view. The type checks on the two lines above
            // mean a progress step such as ExportVideo(10) to ExportVideo(20) does not show the
            // loading screen again; only a change from a different state type does.
            ViewState.Normal -> findViewById<BlurView>(R.id.videoCreationBlurView).setVisibleOrGoneWithAlpha(false)
        }
    }
    /**
     * Kept in a field so the same instance can be removed when the user cancels an import.
     * LiveData ignores a second observe call with the same observer and owner, so
     * importGalleryResources can register it again on each import.
     */
    private val videoImportProcessObserver =
        Observer<Event<VideoImportProcess>> { event: Event<VideoImportProcess> ->
            onVideoImportProcessResult(this, event)
        }
    /**
     * Registered in observeData for the whole lifetime of the activity, unlike the import
     * observer, which is added per import.
     */
    private val videoExportProcessObserver = Observer<ExportResult> { exportResult: ExportResult ->
        onVideoExportProcessResult(this, exportResult)
    }

    /**
     * Tasks postponed until [onStart] because the fragment manager state was already saved
     * when they were requested.
     */
    private val pendingOnStartTasks: LinkedList<() -> Unit> = LinkedList()

    /**
     * The result handled most recently. Comparing against it makes onExportStarted fire only on
     * the first Progress that follows a non-Progress result.
     */
    private var exportResult: ExportResult = ExportResult.Inactive

    /**
     * Assigned in onCreate after the licence check. When that check fails, the activity finishes
     * inside onCreate, so onStart and onStop, which read this property, are not reached.
     */
    internal lateinit var viewModel: VideoCreationViewModel
    /**
     * True when onCreate received saved state, meaning the framework has recreated the earlier
     * fragments. With permissions granted, onStart then only reveals the container instead of
     * routing by entry point again.
     */
    private var isStateRestored = false

    /**
     * Only when the intent carried no draft, this asks the drafts content provider for its
     * content. If the provider answers with a UI request, the provider handles that intent itself,
     * with an empty completion callback. Any other answer is ignored.
     */
    fun addDraftsToBackStackIfNeeded() {
        if (predefinedDraft == null) {
            with(viewModel.draftsContentProvider) {
                val requestUi = requestContent(this@VideoCreationActivity, bundleOf())
                if (requestUi is ContentFeatureProvider.Result.RequestUi) {
                    // The provider gets only a weak reference, so keeping it does not keep this
                    // activity alive after it is destroyed.
                    val weakActivity = WeakReference<FragmentActivity>(this@VideoCreationActivity)
                    handleResult(
                        weakActivity,
                        requestUi.intent,
                        {}
                    )
                }
            }
        }
    }

    /**
     * Used when the user declines a restore or a restore permission is denied. The view model
     * drops the saved session and creates a new one, and the camera opens fresh.
     */
    fun discardRestoreAction() {
        viewModel.discardLastSessionAndCreateNew()
        openCamera()
    }

    /**
     * Returns the first attached fragment of type T, or null. The reified parameter lets
     * filterIsInstance check the type at runtime.
     */
    private inline fun <reified T> findFragmentByType(): T? {
        return supportFragmentManager.fragments
            .filterIsInstance<T>()
            .firstOrNull()
    }

    /**
     * The when has no else branch, so adding an entry point will not compile until it gets a
     * message here.
     */
    private fun getAlertMessageOnDeniedPermissions(): String {
        return when (entryPoint) {
            EntryPoint.CAMERA -> getString(R.string.permission_camera_description_message)
            EntryPoint.DRAFTS -> getString(R.string.permission_drafts_description_message)
            EntryPoint.TRIMMER -> getString(R.string.permission_trimmer_description_message)
            EntryPoint.GALLERY -> getString(R.string.permission_gallery_description_message)
            EntryPoint.EDITOR -> getString(R.string.permission_editor_description_message)
        }
    }

    /**
     * Camera needs camera permissions, drafts needs storage only when the view model reports
     * existing drafts, and every other entry point needs storage. The method reads viewModel, so
     * it may only run after onCreate has assigned it.
     */
    private fun getRequiredPermissions(): Array<String> {
        return when (entryPoint) {
            EntryPoint.CAMERA -> permissionsForCamera
            EntryPoint.DRAFTS -> if (viewModel.hasDrafts) permissionsForStorage else arrayOf()
            else -> permissionsForStorage
        }
    }

    /**
     * Back during an export stops it with CANCEL instead of leaving the screen, the same action
     * the export loading dialog's cancel performs.
     */
    private fun handleBackOnVideoExportProcess() {
        viewModel.stopExport(ExportStopReason.CANCEL)
    }

    /**
     * Posts the arguments as an Event rather than opening the editor directly; the observer in
     * observeData calls showEditor only when contentIfNotHandled yields them.
     */
    private fun handleRecordedVideo(editorArgs: EditorArgs) {
        viewModel.openEditorEventData.value = Event(editorArgs)
    }

    /**
     * Failures take one of two paths. With a cause, a snackbar shows a storage-full message or a
     * general one. With no cause, a retry dialog appears unless the process is marked cancelled.
     * In both cases the partial result is then cleaned up according to the mode the gallery was
     * opened in.
     */
    private fun handleVideoCreationFailed(process: VideoImportProcess.Failure) {
        process.cause?.also {
            // Show FAILED message if there is a valid cause
            val errorDescription = when (process.cause) {
                is NoSpaceLeftException -> R.string.err_no_space_left
                else -> R.string.err_video_creation
            }
            findViewById<FrameLayout>(R.id.videoCreationParentView).showSnackbar(errorDescription)
        } ?: process.apply {
            // Offer to retry the import if there is no cause and the process was not cancelled
            if (!isCancelled) {
                showImportFailedConfirmationDialog()
            }
        }

        // NORMAL clears the movies held by the view model, ADD_TO_TRIMMER leaves them and asks the
        // trimmer, if attached, to drop its last slideshows, and other modes change nothing.
        when (viewModel.galleryOpenMode) {
            OpenGalleryMode.NORMAL -> {
                viewModel.clearMovies()
            }

            OpenGalleryMode.ADD_TO_TRIMMER -> {
                // Remove slideshow on failed import photos
                trimmerFragment?.clearLastCreatedSlideshows()
            }

            else -> {}
        }
    }

    /**
     * An empty result changes nothing. NORMAL opens a new trimmer with the view model's recent
     * music track, and ADD_TO_TRIMMER appends the clips to the trimmer already shown, doing
     * nothing if no trimmer is attached.
     */
    private fun handleVideoRangeList(videos: VideoRangeList) {
        if (videos.data.isNotEmpty()) {
            when (viewModel.galleryOpenMode) {
                OpenGalleryMode.NORMAL -> {
                    showTrimmer(videos, viewModel.recentMusicTrack)
                }

                OpenGalleryMode.ADD_TO_TRIMMER -> {
                    trimmerFragment?.addFromGallery(videos.data)
                }

                else -> {}
            }
        }
    }

    /**
     * Starts processing, then subscribes. Attaching the observer after the call still works
     * because LiveData delivers its latest value to an observer when it becomes active. The retry
     * dialog reuses this method with the sources the view model recorded.
     */
    private fun importGalleryResources(resources: List<Uri>) {
        viewModel.processSelectedResources(resources)
        observeVideoCreationProcess()
    }

    /**
     * All three observers are tied to this activity's lifecycle, so they receive updates only
     * while it is started and are removed on destroy. Editor and restore values are Events acted
     * on only when contentIfNotHandled yields content; export results are plain values passed to
     * videoExportProcessObserver.
     */
    private fun observeData() {
        viewModel.openEditorEventData.observe(this) {
            it?.contentIfNotHandled?.also { editorArgs ->
                showEditor(editorArgs)
            }
        }
        viewModel.exportResultData.observe(this, videoExportProcessObserver)
        viewModel.sessionManager.lastSessionData.observe(this) { event ->
            event?.contentIfNotHandled?.also { args: RestoreSessionArgs ->
                onRestoreSession(args.session, args.forceRestore, args.entryPoint)
            }
        }
    }

    private fun observeVideoCreationProcess() {
        viewModel.videoImportProcess.observe(this, videoImportProcessObserver)
    }

    /**
     * A session restore is requested only when no camera, editor, trimmer or current fragment
     * exists. The answer arrives through lastSessionData in onRestoreSession, which opens the
     * camera itself when the saved stack is empty.
     */
    private fun onCameraPermissionsGranted() {
        if (null == cameraFragment &&
            null == editorFragment &&
            null == trimmerFragment &&
            null == currentFragment
        ) {
            viewModel.restoreSession()
        }
    }

    /**
     * Thumbnail caches are cleared on every call. A draft from the intent is made current only
     * once per activity instance. Without one, the drafts provider is asked for its screen, and
     * the container is revealed when the provider returns a UI request.
     */
    private fun onDraftsPermissionsGranted() {
        viewModel.clearThumbCollectorsCache()
        predefinedDraft?.let {
            if (!isPredefinedDraftAlreadySet) {
                viewModel.setCurrentDraft(it)
                isPredefinedDraftAlreadySet = true
            }
        } ?: run {
            with(viewModel.draftsContentProvider) {
                val requestDrafts = requestContent(applicationContext, bundleOf())
                if (requestDrafts is ContentFeatureProvider.Result.RequestUi) {
                    handleResult(
                        WeakReference(this@VideoCreationActivity),
                        requestDrafts.intent,
                        {}
                    )
                    showFragmentContainer()
                } else if (requestDrafts is ContentFeatureProvider.Result.Content) {
                    val draft = requestDrafts.content
                }
            }
        }
    }

    /**
     * Opens the editor only when the intent carried videos; an empty array leaves the screen as it
     * is.
     */
    private fun onEditorPermissionsGranted() {
        if (predefinedVideos.isNotEmpty()) {
            openEditorWithPredefinedVideos()
        }
    }

    private fun onGalleryPermissionsGranted() {
        // Nothing to open for the gallery entry point
    }

    /**
     * The camera screen is removed first if present, then a dialog is chosen. If the system would
     * show a rationale for every denied permission, the user can still be asked, so Allow repeats
     * the request. Otherwise at least one permission cannot be asked for again, so the button
     * opens app settings. Cancelling either dialog finishes the activity.
     */
    private fun onRequiredPermissionsDenied(permissions: Array<String>) {
        if (cameraFragment != null) {
            supportFragmentManager.popFragmentByTag("CameraFragment")
        }

        // all on an empty array is true, so an empty list of denied permissions takes the Allow
        // branch.
        val isAllowed: Boolean = permissions
            .all { it: String -> shouldShowRequestPermissionRationale(it) }

        if (isAllowed) {
            supportFragmentManager.showInfoAlertDialog(
                message = getAlertMessageOnDeniedPermissions(),
                positiveButton = getString(R.string.permission_dialog_allow),
                onPositiveButtonClicked = { requestRequiredPermissions() },
                onCancelListener = { finish() }
            )
        } else {
            supportFragmentManager.showInfoAlertDialog(
                message = getAlertMessageOnDeniedPermissions(),
                positiveButton = getString(R.string.permission_dialog_settings),
                onPositiveButtonClicked = { startApplicationSettings() },
                onCancelListener = { finish() }
            )
        }
    }

    /**
     * Routes by entry point, with no else branch. It is reached from onStart on a fresh start with
     * permissions present, and from onRequiredPermissionsResult after a full grant.
     */
    private fun onRequiredPermissionsGranted() {
        when (entryPoint) {
            EntryPoint.CAMERA -> onCameraPermissionsGranted()
            EntryPoint.DRAFTS -> onDraftsPermissionsGranted()
            EntryPoint.TRIMMER -> onTrimmerPermissionsGranted()
            EntryPoint.GALLERY -> onGalleryPermissionsGranted()
            EntryPoint.EDITOR -> onEditorPermissionsGranted()
        }
    }

    /**
     * An empty stack means there is nothing to restore: the session is reset with the intent's
     * audio track and the camera opens. A non-empty stack is offered for restore, possibly after a
     * permission request.
     */
    private fun onRestoreSession(
        sessionStack: Stack<SdkBaseFragment>,
        forceRestore: Boolean,
        entryPoint: EntryPoint,
    ) {
        if (sessionStack.empty()) {
            viewModel.clearCurrentSession(audioTrack)
            openCamera()
        } else {
            // Collects the permissions each saved screen needs, camera permissions for a camera
            // screen and storage for any other, then removes duplicates and those already granted.
            // For a stack of a camera and two editor screens, the list holds the camera
            // permissions plus storage once, minus whatever is granted.
            val requiredPermissions = sessionStack.map { fragment ->
                if (fragment is CameraFragment) {
                    permissionsForCamera.toList()
                } else {
                    permissionsForStorage.toList()
                }
            }
                .flatten()
                .distinct()
                .filter { permission ->
                    ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                }

            // Replays the saved fragments in Stack iteration order, bottom first, each placed in
            // the container and tagged with its simple class name, then reveals the container. For
            // a drafts entry the drafts provider is asked for its screen before the replay.
            restoreSessionAction = {
                if (entryPoint == EntryPoint.DRAFTS) {
                    addDraftsToBackStackIfNeeded()
                }
                sessionStack.forEach { fragment ->
                    supportFragmentManager.replaceFragment(
                        fragment,
                        fragment.javaClass.simpleName,
                        R.id.videoCreationFragmentContainer,
                        true
                    )
                }
                showFragmentContainer()
            }

            // Asks only for the missing permissions; onRestorePermissionsResult then either
            // replays the stack or discards the session.
            val requestPermissionsAction = {
                requestPermissionsToRestoreSession
                    .launch(requiredPermissions.toTypedArray())
            }
            // If all required permissions are granted then proceed without asking.
            val restoreAction = if (requiredPermissions.isEmpty()) {
                restoreSessionAction
            } else {
                requestPermissionsAction
            }

            // forceRestore skips the confirmation dialog and also the permission request chosen
            // above; restoreAction is used only on the dialog path.
            if (forceRestore) {
                // Do not show the dialog but restore the session.
                restoreSessionAction()
            } else {
                // Positive runs either the replay or the permission request, negative discards the
                // session and opens the camera, and dismissing finishes the activity.
                showConfirmationDialogInternal(
                    type = DraftAlertType.RESTORE,
                    onPositiveListener = restoreAction,
                    onNegativeListener = { discardRestoreAction() },
                    onDismissListener = { finish() }
                )
            }
        }
    }

    /**
     * Opens the trimmer only when the intent carried videos.
     */
    private fun onTrimmerPermissionsGranted() {
        if (predefinedVideos.isNotEmpty()) {
            openTrimmerWithPredefinedVideos()
        }
    }

    /**
     * Reported on every onCreate that passes the licence check, including recreation after a
     * configuration change.
     */
    private fun onVideoEditorOpened() {
        AppAnalytics.report(FlowAnalyticsEvent.VideoEditorOpened(entryPoint))
    }

    /**
     * The active audio track is set on the view model before the camera fragment is created with
     * the same track and a NEW_SESSION type. executePendingTransactions applies the placement now
     * instead of leaving it posted.
     */
    private fun openCamera() {
        viewModel.setActiveAudioTrack(audioTrack)
        val cameraFragment = CameraFragment.newInstance(
            audioTrack,
            pictureInPictureConfig,
            CameraSessionType.NEW_SESSION
        )
        supportFragmentManager.replaceFragment(
            cameraFragment,
            "CameraFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Skipped when an editor fragment already exists. The view model turns the intent URIs into
     * record ranges; if none result, nothing opens. The ranges are saved as the editor session
     * before the editor is shown, and the container is revealed afterwards.
     */
    private fun openEditorWithPredefinedVideos() {
        if (editorFragment == null) {
            val predefinedVideoRanges =
                viewModel.preparePredefinedRecords(predefinedVideos, entryPoint)

            if (predefinedVideoRanges.isNotEmpty()) {
                viewModel.saveEditorSession(predefinedVideoRanges)
                showEditor(
                    EditorArgs(
                        VideoRangeList(predefinedVideoRanges),
                        false,
                    )
                )
                showFragmentContainer()
            }
        }
    }

    /**
     * Skipped when a trimmer already exists. Unlike the editor path, no editor session is saved
     * here, and the intent's audio track goes to the trimmer.
     */
    private fun openTrimmerWithPredefinedVideos() {
        if (trimmerFragment == null) {
            val predefinedVideoRanges =
                viewModel.preparePredefinedRecords(predefinedVideos, entryPoint)

            if (predefinedVideoRanges.isNotEmpty()) {
                showTrimmer(VideoRangeList(predefinedVideoRanges), audioTrack)
                showFragmentContainer()
            }
        }
    }

    /**
     * Collects the runtime permissions export needs: the notification permission on Android 13 and
     * later when export runs in the background, and legacy write storage below Android 10 when the
     * video is published. For example, a foreground export on Android 12 that does not publish
     * needs none and starts at once.
     */
    private fun prepareExport() {
        val permissions = mutableSetOf<String>().apply {
            if (viewModel.provideExportInBackground) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    add(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            if (viewModel.shouldPublishVideo && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        val permissionsToRequest = permissions.toTypedArray()
        if (permissionsToRequest.isNotEmpty()) {
            requestExportPermissions.launch(permissionsToRequest)
        } else {
            startExport()
        }
    }

    private fun requestCameraPermissions() {
        requestCameraPermissions.launch(permissionsForCamera)
    }

    private fun requestGalleryPermissions() {
        requestGalleryPermissions.launch(permissionsForStorage)
    }

    /**
     * Requests the list getRequiredPermissions gives at call time, so for drafts it depends on
     * whether drafts exist at that moment.
     */
    private fun requestRequiredPermissions() {
        requestRequiredPermissions.launch(getRequiredPermissions())
    }

    /**
     * Shown as a dialog on the fragment manager, not placed in the fragment container.
     */
    private fun showAddStickers() {
        EditorStickersDialog.newInstance().show(supportFragmentManager, "EditorStickersDialog")
    }

    /**
     * Passes a weak reference to this activity along with the fragment manager. The default
     * arguments make every callback a no-op and leave dismissOnLinkClicked false.
     */
    private fun showConfirmationDialogInternal(
        type: AlertType,
        dismissOnLinkClicked: Boolean = false,
        onPositiveListener: () -> Unit = {},
        onNegativeListener: () -> Unit = {},
        onDismissListener: () -> Unit = {},
    ) {
        viewModel.confirmationDialogProvider
            .show(
                WeakReference(this),
                supportFragmentManager,
                type,
                dismissOnLinkClicked,
                onPositiveListener,
                onNegativeListener,
                onDismissListener
            )
    }

    /**
     * Shown after an export stops with INTERRUPT. Confirming calls startExport directly, without
     * going back through prepareExport's permission check.
     */
    private fun showExportInterruptedConfirmationDialog() {
        viewModel.confirmationDialogProvider
            .show(
                WeakReference(this),
                supportFragmentManager,
                alertType = EditorAlertType.EXPORT_INTERRUPTED,
                doOnPositive = { startExport() },
            )
    }

    /**
     * Called from the viewState observer on entering ExportVideo. The dialog's cancel action stops
     * the export with CANCEL.
     */
    private fun showExportLoadingScreen() {
        val blurView = findViewById<BlurView>(R.id.videoCreationBlurView)
        blurView.setVisibleOrGoneWithAlpha(true)
        viewModel.loadingDialogProvider.show(
            supportFragmentManager,
            LoadingType.EXPORT,
            { viewModel.stopExport(ExportStopReason.CANCEL) }
        )
    }

    /**
     * Used when the cover provider is EXTENDED, before export. The cover screen replaces the
     * editor in the container under the tag ExtendedCoverImageFragment.
     */
    private fun showExtendedCoverImage() {
        val extendedCoverImage = ExtendedCoverImageFragment.newInstance()
        supportFragmentManager.replaceFragment(
            extendedCoverImage,
            "ExtendedCoverImageFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * Hides the progress bar and shows the container. It is called once content is ready: after
     * the camera overlay, a restore, predefined screens, the drafts UI, or a restored state in
     * onStart.
     */
    fun showFragmentContainer() {
        showProgressBar(false)
        findViewById<View>(R.id.videoCreationFragmentContainer).visibility = View.VISIBLE
    }

    /**
     * Retry imports the sources the view model recorded for the failed import again, which also
     * registers the import observer again.
     */
    private fun showImportFailedConfirmationDialog() {
        viewModel.confirmationDialogProvider.show(
            WeakReference(this),
            supportFragmentManager,
            alertType = EditorAlertType.IMPORT_FAILED,
            doOnPositive = {
                importGalleryResources(viewModel.videoImportSources)
            },
        )
    }

    /**
     * The dialog's cancel action cancels the import in the view model and detaches the import
     * observer, so no more import results reach this activity until importGalleryResources
     * observes again.
     */
    fun showImportLoadingScreen() {
        val blurView = findViewById<BlurView>(R.id.videoCreationBlurView)
        blurView.setVisibleOrGoneWithAlpha(true)
        viewModel.loadingDialogProvider.show(
            supportFragmentManager,
            LoadingType.IMPORT,
            {
                viewModel.cancelVideoImportProcess(true)
                viewModel.videoImportProcess.removeObserver(videoImportProcessObserver)
            }
        )
    }

    /**
     * Added on top of the current screen instead of replacing it. The effect is passed by uuid
     * only, and a null effect passes a null uuid.
     */
    private fun showInteractionOnVideo(interactionEffect: ObjectEffect.InteractionEffect? = null) {
        supportFragmentManager.addFragment(
            InteractionOnVideoFragment.newInstance(interactionEffect?.uuid),
            "InteractionOnVideoFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * Visible while the camera is opening or a new draft is loading; showFragmentContainer hides
     * it again.
     */
    private fun showProgressBar(isVisible: Boolean) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Both the close button and cancelling finish the activity.
     */
    private fun showSdkNotSupportedDialog() {
        supportFragmentManager.showInfoAlertDialog(
            message = getString(R.string.not_supported_dialog_description),
            positiveButton = getString(R.string.not_supported_dialog_close),
            onPositiveButtonClicked = { finish() },
            onCancelListener = { finish() }
        )
    }

    /**
     * Added on top of the camera screen instead of replacing it.
     */
    private fun showTextOnMask() {
        supportFragmentManager.addFragment(
            TextOnMaskFragment.newInstance(),
            "TextOnMaskFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * The effect, possibly null, is set on the fragment instance before it is added on top of the
     * current screen.
     */
    private fun showTextOnVideo(textEffect: ObjectEffect.TextEffect?) {
        val textOnVideoFragment = TextOnVideoFragment.newInstance()
        textOnVideoFragment.previousEffect = textEffect
        supportFragmentManager.addFragment(
            textOnVideoFragment,
            "TextOnVideoFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * Replaces the container's content with a new trimmer for the given ranges and track. This
     * activity always passes false as the third newInstance argument and an extra true to
     * replaceFragment.
     */
    private fun showTrimmer(videoRanges: VideoRangeList, audioTrackData: TrackData?) {
        val videoTrimmerFragment = VideoTrimmerFragment.newInstance(
            videoRanges,
            audioTrackData,
            false
        )
        supportFragmentManager.replaceFragment(
            videoTrimmerFragment,
            "VideoTrimmerFragment",
            R.id.videoCreationFragmentContainer,
            true,
            true
        )
    }

    /**
     * Hands the intent's extra export data to the view model. In background mode the result
     * handler also runs right away with no result, instead of waiting only for Success.
     */
    private fun startExport() {
        viewModel.exportData(additionalExportData)
        if (viewModel.provideExportInBackground) {
            exportResultHandler.doAction(this@VideoCreationActivity)
        }
    }

    /**
     * Only the camera entry point is checked: a picture-in-picture config with a non-empty video
     * counts as needing PiP. If the view model reports PiP unsupported, a snackbar appears and the
     * callback runs.
     */
    private fun verifyProtectedFeatures(onVideoUnprotected: () -> Unit) {
        val isUnprotectedFeatureDetected = when (entryPoint) {
            EntryPoint.CAMERA -> pictureInPictureConfig?.video?.isNotNullOrEmpty == true
            else -> false
        }
        if (isUnprotectedFeatureDetected && false == viewModel.supportsPip) {
            findViewById<FrameLayout>(R.id.videoCreationParentView)
                .showSnackbar(R.string.pip_not_supported)
            onVideoUnprotected()
        }
    }

    /**
     * Adds or clears the window flag that stops the screen from turning off while the camera needs
     * it.
     */
    override fun cameraKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The effect may be null or of another class; the as? cast turns a mismatch into null for the
     * text editor. An InteractionEffect type does nothing here, and any other class matches no
     * branch.
     */
    override fun handleAddObjectEffect(
        type: KClass<out ObjectEffect>,
        objectEffect: ObjectEffect?,
    ) {
        when (type) {
            ObjectEffect.TextEffect::class -> {
                showTextOnVideo(objectEffect as? ObjectEffect.TextEffect)
            }

            ObjectEffect.StickerEffect::class -> {
                showAddStickers()
            }

            ObjectEffect.InteractionEffect::class -> {}
        }
    }

    /**
     * Shows progress, pops the whole back stack including its bottom entry, then makes the
     * selected draft current in the view model. No screen for the draft is placed by this method.
     */
    override fun handleCurrentDraftChanged(selectedDraft: Draft) {
        showProgressBar(true)
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        viewModel.setCurrentDraft(selectedDraft)
    }

    /**
     * The mode is stored first because the import callbacks later read galleryOpenMode to decide
     * where results go. NORMAL with nothing chosen acts as back. ADD_TO_TRIMMER with nothing
     * chosen pops the current screen unless it is the trimmer. FEATURE_BACKGROUND pops whatever
     * covers the camera and gives only the first chosen URI to the camera.
     */
    override fun handleGalleryResult(mode: OpenGalleryMode, uris: List<Uri>) {
        viewModel.galleryOpenMode = mode
        when (mode) {
            OpenGalleryMode.NORMAL -> {
                if (uris.isNotEmpty()) {
                    importGalleryResources(uris)
                } else {
                    onBackPressed()
                }
            }

            OpenGalleryMode.ADD_TO_TRIMMER -> {
                if (uris.isNotEmpty()) {
                    importGalleryResources(uris)
                } else {
                    if (currentFragment !is VideoTrimmerFragment) {
                        currentFragment?.tag?.let { tag ->
                            supportFragmentManager.popFragmentByTag(tag)
                        }
                    }
                }
            }

            OpenGalleryMode.FEATURE_BACKGROUND -> {
                if (currentFragment !is CameraFragment) {
                    currentFragment?.tag?.let { tag ->
                        supportFragmentManager.popFragmentByTag(tag)
                    }
                }
                if (uris.isNotEmpty()) {
                    cameraFragment?.apply {
                        setResourceForBackground(uris.firstOrNull())
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Places the caller's editor in the container under the tag it supplies.
     */
    override fun handleOpenObjectEffectEditor(fragment: Fragment, tag: String) {
        supportFragmentManager.replaceFragment(
            fragment,
            tag,
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * In Normal, the default back runs, and if it leaves no back stack entries the activity
     * finishes. During export, back cancels the export. During import, back is ignored, which
     * leaves cancelling to the loading dialog.
     */
    override fun onBackPressed() {
        if (viewState is ViewState.Normal) {
            super.onBackPressed()
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }

        if (viewState is ViewState.ExportVideo) {
            handleBackOnVideoExportProcess()
        }
    }

    /**
     * Converts each recorded clip to a record range, saves them as the editor session, and adds
     * the camera's audio track to the music effects. The editor then opens through the one-shot
     * event rather than directly.
     */
    override fun onCameraOpenEditor(videos: List<VideoDetails>, audioTrackData: TrackData?) {
        val videoRanges = ArrayList<VideoRecordRange>(videos.map { videoDetails ->
            videoDetails.toVideoRecordRange()
        })
        viewModel.saveEditorSession(videoRanges)
        viewModel.addCameraTrackToMusicEffects(videos, audioTrackData)
        handleRecordedVideo(
            EditorArgs(
                VideoRangeList(videoRanges)
            )
        )
    }

    override fun onCameraOpenTextOnMask() {
        showTextOnMask()
    }

    /**
     * Clips that are already a VideoRecordRange are kept as they are, and any other clip is
     * converted. For example, one plain clip and one range yield two ranges, with the second being
     * the same object.
     */
    override fun onCameraOpenTrimmer(videos: List<VideoDetails>, audioTrackData: TrackData?) {
        val videoRecordRange = ArrayList<VideoRecordRange>(videos.map { item ->
            item as? VideoRecordRange ?: item.toVideoRecordRange()
        })
        showTrimmer(VideoRangeList(videoRecordRange), audioTrackData)
    }

    override fun onCameraOpening(loading: Boolean) {
        showProgressBar(loading)
    }

    override fun onCameraOverlayReady() {
        showFragmentContainer()
    }

    /**
     * If the system would show a rationale, an explanation dialog comes first and Allow launches
     * the request. Otherwise the request launches directly. The answer is handled in
     * onCameraPermissionsResult.
     */
    override fun onCameraPermissionsRequest() {
        if (shouldShowRequestPermissionsRationale(permissionsForCamera)) {
            supportFragmentManager.showInfoAlertDialog(
                message = getString(R.string.permission_camera_description_message),
                positiveButton = getString(R.string.permission_dialog_allow),
                onPositiveButtonClicked = { requestCameraPermissions() },
            )
        } else {
            requestCameraPermissions()
        }
    }

    override fun onCoverCancel() {
        onBackPressed()
    }

    /**
     * The cover is stored only if export task parameters exist. With none, the cover is dropped,
     * but prepareExport still runs.
     */
    override fun onCoverNext(coverUri: Uri) {
        viewModel.exportParamsHolder.exportTaskParams?.coverUri = coverUri
        prepareExport()
    }

    /**
     * The licence check comes before everything else. Passing null to super.onCreate keeps the
     * framework from restoring saved fragments into an activity that is about to finish. The view
     * model is obtained before setContentView and before getRequiredPermissions, which reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!VideoEditorLicenceUtils.isSupportsVeSdk) {
            // Delegate call to a parent
            super.onCreate(null)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        makeSystemWindowsTransparent()
        viewModel = getViewModel()
        setContentView(R.layout.activity_video_creation)
        verifyProtectedFeatures(onVideoUnprotected = {
            finish()
            return@verifyProtectedFeatures
        })
        // Without the entry point's permissions, fragments the framework recreated from saved
        // state are removed right away, and onStart starts again from the permission request.
        if (false == permissionsGranted(getRequiredPermissions())) {
            supportFragmentManager.removeAllFragmentsImmediate()
        }
        viewModel.refreshExportFlow()
        observeData()
        onVideoEditorOpened()

        // Set last, and read only in onStart, so routing there knows whether the fragments came
        // back from saved state.
        isStateRestored = savedInstanceState != null
    }

    override fun onEditorAddInteractionOnVideo() {
        showInteractionOnVideo()
    }

    override fun onEditorBack() {
        onBackPressed()
    }

    override fun onEditorHandleMusic(videoRanges: VideoRangeList) {
        viewModel.musicEditorLauncher.launchMusicEditor(
            R.id.videoCreationFragmentContainer,
            WeakReference(this),
            videoRanges
        )
    }

    /**
     * With skipExport, the session is discarded and the result handler runs with no export result.
     * Otherwise the cover provider decides whether the cover screen comes before export.
     */
    override fun onEditorNext(skipExport: Boolean) {
        if (skipExport) {
            viewModel.discardLastSessionAndCreateNew()
            exportResultHandler.doAction(this@VideoCreationActivity)
        } else {
            when (viewModel.coverProvider) {
                CoverProvider.NONE -> prepareExport()
                CoverProvider.EXTENDED -> showExtendedCoverImage()
            }
        }
    }

    override fun onEditorOpenInteractionOnVideo(effect: ObjectEffect.InteractionEffect) {
        showInteractionOnVideo(effect)
    }

    override fun onEditorOpenInteractions() {
        EditorInteractionsDialog.newInstance().show(
            supportFragmentManager,
            "EditorInteractionsDialog"
        )
    }

    /**
     * Replaces the editor in the container. The existing effect is passed by uuid only, and a null
     * effect passes a null uuid.
     */
    override fun onEditorOpenPixelate(
        videoRanges: VideoRangeList,
        pixelateEffect: ObjectEffect.PixelateEffect?,
    ) {
        val fragment =
            PixelateEffectEditorFragment.newInstance(videoRanges, pixelateEffect?.uuid)
        supportFragmentManager.replaceFragment(
            fragment,
            "PixelateEditorFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * Unlike the camera path, this passes existing ranges, so the trimmer opens on the editor's
     * current clips.
     */
    override fun onEditorOpenTrimmer(videoRanges: VideoRangeList, audioTrackData: TrackData?) {
        showTrimmer(videoRanges, audioTrackData)
    }

    /**
     * Same pattern as the camera request: an explanation dialog when a rationale would be shown,
     * otherwise a direct request. The launcher's handler receives the result.
     */
    override fun onGalleryPermissionsRequest() {
        if (shouldShowRequestPermissionsRationale(permissionsForStorage)) {
            supportFragmentManager.showInfoAlertDialog(
                message = getString(R.string.permission_gallery_description_message),
                positiveButton = getString(R.string.permission_dialog_allow),
                onPositiveButtonClicked = { requestGalleryPermissions() },
            )
        } else {
            requestGalleryPermissions()
        }
    }

    /**
     * onStart runs each time the activity becomes visible, so routing must tolerate repeats. That
     * is why the predefined draft has a flag and the predefined-video paths check for an existing
     * fragment. The first matching case wins: editor unsupported, permissions granted, rationale
     * dialog, or a direct request.
     */
    override fun onStart() {
        super.onStart()

        when {
            false == viewModel.supportsEditor() -> {
                showSdkNotSupportedDialog()
            }

            permissionsGranted(getRequiredPermissions()) -> {
                // For a recreated activity the saved fragments are already back, so they are only
                // revealed rather than routed again.
                if (isStateRestored) {
                    showFragmentContainer()
                } else {
                    onRequiredPermissionsGranted()
                }
            }

            shouldShowRequestPermissionsRationale(getRequiredPermissions()) -> {
                supportFragmentManager.showInfoAlertDialog(
                    message = getAlertMessageOnDeniedPermissions(),
                    positiveButton = getString(R.string.permission_dialog_allow),
                    onPositiveButtonClicked = { requestRequiredPermissions() },
                    onCancelListener = { finish() }
                )
            }

            else -> {
                requestRequiredPermissions()
            }
        }
        // push and pop both work at the head of the LinkedList, so queued tasks run last-in
        // first-out. They run after super.onStart, when the fragment manager no longer reports a
        // saved state, so their fragment pops are allowed.
        while (!pendingOnStartTasks.isEmpty()) {
            pendingOnStartTasks.pop()()
        }
    }

    /**
     * Forwards to the first attached fragment that implements the sticker handler. If none is
     * attached, the call is dropped.
     */
    override fun onStickerEffectAdded(params: StickerEffectCreationParams) {
        (supportFragmentManager.fragments.filterIsInstance<OnStickerEffectChangeHandler>())
            .firstOrNull()
            ?.onStickerEffectAdded(params)
    }

    /**
     * The current view state is passed to the view model before the stop is dispatched to the
     * framework.
     */
    override fun onStop() {
        viewModel.onStop(viewState)
        super.onStop()
    }

    /**
     * Resets the state of the previous fragment, when it is an SdkBaseFragment, after text editing
     * ends.
     */
    override fun onTextEditorDone() {
        previousFragment?.let {
            (it as? SdkBaseFragment)?.resetState()
        }
    }

    /**
     * Forwards to the first attached fragment that implements the text handler. If none is
     * attached, the new text effect is dropped.
     */
    override fun onTextEditorEffectAdded(
        bitmap: Bitmap,
        appearanceParams: TextOnVideoAppearanceParams,
        defaultScale: Float,
    ) {
        (supportFragmentManager.fragments.filterIsInstance<OnTextEffectChangeHandler>())
            .firstOrNull()
            ?.onTextEditorEffectAdded(bitmap, appearanceParams, defaultScale)
    }

    /**
     * Same forwarding as adding: the first text handler among the attached fragments gets the
     * change.
     */
    override fun onTextEditorEffectChanged(effect: ObjectEffect.TextEffect) {
        (supportFragmentManager.fragments.filterIsInstance<OnTextEffectChangeHandler>())
            .firstOrNull()
            ?.onTextEditorEffectChanged(effect)
    }

    /**
     * Same forwarding as adding: the first text handler among the attached fragments gets the
     * removal.
     */
    override fun onTextEditorEffectRemoved(effect: ObjectEffect.TextEffect) {
        (supportFragmentManager.fragments.filterIsInstance<OnTextEffectChangeHandler>())
            .firstOrNull()
            ?.onTextEditorEffectRemoved(effect)
    }

    override fun onTrimmerBack() {
        onBackPressed()
    }

    /**
     * Unlike onCameraOpenEditor, no editor session is saved here. The trimmed ranges go to the
     * music effects, then to the editor through the one-shot event.
     */
    override fun onTrimmerOpenEditor(videoRanges: List<VideoRecordRange>, audioTrackData: TrackData?) {
        viewModel.addTrimmedCameraTrackToMusicEffects(videoRanges, audioTrackData)
        handleRecordedVideo(
            EditorArgs(
                VideoRangeList(videoRanges)
            )
        )
    }

    /**
     * When the current fragment is not the trimmer, it is popped by its tag. If the fragment
     * manager has already saved its state, the pop is not allowed now, so it is queued for
     * onStart.
     */
    override fun onTrimmerReady() {
        if (currentFragment !is VideoTrimmerFragment) {
            currentFragment?.tag?.let { tag ->
                if (!supportFragmentManager.isStateSaved) {
                    supportFragmentManager.popFragmentByTag(tag)
                } else {
                    pendingOnStartTasks.push { supportFragmentManager.popFragmentByTag(tag) }
                }
            }
        }
    }

    /**
     * Ignores the animations callers pass and always uses slide_down and slide_up, so every
     * transition requested through this activity looks the same.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(R.anim.slide_down, R.anim.slide_up)
    }

    /**
     * The editor replaces whatever the container shows, under the tag EditorFragment. In drafts
     * mode, after the clear, the drafts provider's screen is requested again when no draft came
     * with the intent.
     */
    fun showEditor(
        args: EditorArgs
    ) {
        val fragment = EditorFragment.newInstance(args)
        if (viewModel.isDraftsMode()) {
            // Clear the whole back stack before opening the editor in drafts mode
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            addDraftsToBackStackIfNeeded()
        }
        supportFragmentManager.replaceFragment(
            fragment,
            "EditorFragment",
            R.id.videoCreationFragmentContainer,
            true
        )
    }

    /**
     * The result counts as granted only if every answer is true. An empty map, which the contract
     * returns when the request is cancelled, also counts as granted because all on an empty
     * collection is true. The current fragment learns the outcome if it consumes camera results,
     * and a denial adds a dialog pointing to settings.
     */
    private fun onCameraPermissionsResult(
        activity: VideoCreationActivity,
        results: Map<String, Boolean>,
    ) {
        val isGranted = results.values.all { it }
        (activity.currentFragment as? CameraPermissionRequestConsumer)
            ?.onCameraPermissionsGranted(isGranted)
        if (!isGranted) {
            activity.supportFragmentManager.showInfoAlertDialog(
                message = activity.getString(R.string.permission_camera_description_message),
                positiveButton = activity.getString(R.string.permission_dialog_settings),
                onPositiveButtonClicked = { activity.startApplicationSettings() },
            )
        }
    }

    /**
     * Only the write-storage answer can block export. Denying it tells the current export handler
     * that export stopped, while denying only notifications still starts export. If write storage
     * was not requested, the lookup gives null rather than false, so export starts.
     */
    private fun onExportPermissionsResult(
        activity: VideoCreationActivity,
        results: Map<String, Boolean>,
    ) {
        if (results[Manifest.permission.WRITE_EXTERNAL_STORAGE] == false) {
            (activity.currentFragment as? OnExportHandler)
                ?.onExportStopped(true)
        } else {
            activity.startExport()
        }
    }

    /**
     * Same rule as the camera result: all answers must be true, an empty map counts as granted,
     * the current fragment is told if it consumes gallery results, and a denial points to
     * settings.
     */
    fun onGalleryPermissionsResult(
        activity: VideoCreationActivity,
        results: Map<String, Boolean>,
    ) {
        val isGranted = results.values.all { it }
        (activity.currentFragment as? GalleryPermissionRequestConsumer)
            ?.onGalleryPermissionsGranted(isGranted)

        if (!isGranted) {
            activity.supportFragmentManager.showInfoAlertDialog(
                message = activity.getString(R.string.permission_gallery_description_message),
                positiveButton = activity.getString(R.string.permission_dialog_settings),
                onPositiveButtonClicked = { activity.startApplicationSettings() },
            )
        }
    }

    /**
     * Any denial passes only the denied names on. For example, {A: true, B: false} passes just B.
     * A map with no false value, including an empty one, counts as a full grant.
     */
    fun onRequiredPermissionsResult(
        activity: VideoCreationActivity,
        resultMap: Map<String, Boolean>,
    ) {
        if (resultMap.containsValue(false)) {
            activity.onRequiredPermissionsDenied(resultMap.filter { !it.value }.keys.toTypedArray())
        } else {
            activity.onRequiredPermissionsGranted()
        }
    }

    /**
     * Any denial discards the saved session and opens the camera. Otherwise the stored replay
     * runs, and with no session offered yet that replay is the empty default.
     */
    private fun onRestorePermissionsResult(
        activity: VideoCreationActivity,
        results: Map<String, Boolean>,
    ) {
        if (results.containsValue(false)) {
            activity.discardRestoreAction()
        } else {
            activity.restoreSessionAction()
        }
    }

    /**
     * A null or unlisted value leaves the state unchanged. InProgress updates viewState with its
     * progress, so the first step shows the import loading screen. Success and Failure return to
     * Normal, hiding the blur, before the result is routed.
     */
    private fun onVideoImportProcessResult(
        activity: VideoCreationActivity,
        event: Event<VideoImportProcess>,
    ) {
        when (val process = event.contentIfNotHandled) {
            is VideoImportProcess.InProgress -> {
                activity.viewState = ViewState.ImportVideo(process.progress)
            }

            is VideoImportProcess.Success -> {
                activity.viewState = ViewState.Normal
                activity.handleVideoRangeList(process.videoRangeList)
            }

            is VideoImportProcess.Failure -> {
                activity.viewState = ViewState.Normal
                activity.handleVideoCreationFailed(process)
            }

            else -> {}
        }
    }

    /**
     * viewState is captured before it changes, so stop and finish notices go to the current export
     * handler only if an export was shown as running. For example, an Inactive result arriving
     * while in Normal notifies no one.
     */
    private fun onVideoExportProcessResult(
        activity: VideoCreationActivity,
        exportResult: ExportResult,
    ) {
        val exportHandler = activity.currentFragment as? OnExportHandler
        val previousProcess = activity.viewState
        // Shared by Error, Stopped and Inactive so that each tells the handler only when leaving a
        // running export.
        val notifyExportStop: () -> Unit = {
            if (previousProcess is ViewState.ExportVideo) {
                exportHandler?.onExportStopped()
            }
        }
        when (exportResult) {
            is ExportResult.Progress -> {
                activity.viewState = ViewState.ExportVideo(exportResult.percentage)
                // For example, Inactive then Progress(5) calls onExportStarted, but a later
                // Progress(40) does not, because the stored result is already a Progress.
                if (activity.exportResult !is ExportResult.Progress) {
                    exportHandler?.onExportStarted()
                }
            }

            is ExportResult.Success -> {
                activity.viewState = ViewState.Normal
                with(activity) {
                    // The handler gets the finished result before the current export handler hears
                    // onExportFinished.
                    exportResultHandler.doAction(this, exportResult)
                }
                if (previousProcess is ViewState.ExportVideo) {
                    exportHandler?.onExportFinished()
                }
            }

            is ExportResult.Error -> {
                activity.viewState = ViewState.Normal
                activity.findViewById<FrameLayout>(R.id.videoCreationParentView)
                    .showSnackbar(exportResult.type.messageResId)

                notifyExportStop()
            }

            is ExportResult.Stopped -> {
                activity.viewState = ViewState.Normal
                notifyExportStop()
                // Only an interruption offers a restart; a CANCEL stop just returns to Normal.
                if (exportResult.reason == ExportStopReason.INTERRUPT) {
                    activity.showExportInterruptedConfirmationDialog()
                }
            }

            is ExportResult.Inactive -> {
                activity.viewState = ViewState.Normal
                notifyExportStop()
            }

            else -> {}
        }
        // Stored after handling so the next call can compare with it.
        activity.exportResult = exportResult
    }

    /**
     * Normal is a singleton, and both progress states default to 0. The data classes compare by
     * progress, but the viewState observer checks only the type, so progress changes alone never
     * reopen a loading screen.
     */
    sealed class ViewState {
        object Normal : ViewState()

        data class ExportVideo(val progress: Int = 0) : ViewState()

        data class ImportVideo(val progress: Int = 0) : ViewState()
    }
}
