/*
 * Builds the video editor's adapters, custom views, fragments and dialogs one at a time. The host
 * is a plain AppCompatActivity wearing VideoCreationActivity's manifest theme, and the editor's
 * Koin graph is started through KoinConfigurator. Each piece is checked for the views its code
 * reads. Any test that uses host, koin or imageLoader must call startHost first, while the trimmer
 * and rounded-container tests use the application context directly. row lays a one-adapter
 * RecyclerView out to get a bound row, and place puts a fragment into the activity's container
 * until it is resumed.
 */
package video

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.fenriro.KoinConfigurator
import com.fenriro.android.sdk.ve.timeline.ActionButtonsAdapter
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorActionButton
import com.fenriro.android.sdk.ve.timeline.music.EqualizerEffectsAdapter
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEffectTimelineEditorAction
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectStatus
import com.fenriro.android.sdk.ve.timeline.music.widget.MediaTrimmerContainerView
import com.fenriro.android.sdk.ve.timeline.music.widget.VoiceRecordingButton
import com.fenriro.android.sdk.ve.timeline.music.widget.VoiceRecordingControllerView
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserAdapter
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserArgs
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserBottomSheet
import com.fenriro.sdk.audiobrowser.ui.PlaceholderState
import com.fenriro.sdk.audiobrowser.ui.ReposLoadStateAdapter
import com.fenriro.sdk.cameraui.data.EditorPipLayoutAction
import com.fenriro.sdk.cameraui.data.EditorPipLayoutSettings
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.cameraui.domain.ResetChangesAlert
import com.fenriro.sdk.cameraui.ui.CameraFragment
import com.fenriro.sdk.cameraui.ui.alert.CameraResetDialogProvider
import com.fenriro.sdk.cameraui.ui.pip.PipActionAdapter
import com.fenriro.sdk.cameraui.ui.pip.PipHeadphonesDialog
import com.fenriro.sdk.cameraui.ui.pip.PipLayoutAdapter
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.fenriro.sdk.cameraui.ui.widget.CheckableGalleryAdapter
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.DraftAlertType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.alert.AlertDialogTitleData
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.alert.EditorAlertDialogFragment
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.showInfoAlertDialog
import com.fenriro.sdk.core.ui.widget.EditorSearchView
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.fenriro.sdk.effects.ve.visual.vhs.getSymbolsSize
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.export.data.ExportedVideo
import com.fenriro.sdk.gallery.data.Album
import com.fenriro.sdk.gallery.data.ImageGalleryResource
import com.fenriro.sdk.gallery.data.VideoGalleryResource
import com.fenriro.sdk.gallery.ui.GalleryAdapter
import com.fenriro.sdk.gallery.ui.GalleryFragment
import com.fenriro.sdk.gallery.ui.GalleryPagerArgs
import com.fenriro.sdk.gallery.ui.GalleryPagerFragment
import com.fenriro.sdk.gallery.ui.album.AlbumAdapter
import com.fenriro.sdk.gallery.ui.preview.PreviewArgs
import com.fenriro.sdk.gallery.ui.preview.PreviewFragment
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorAspectSettings
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.InteractionOnVideoType
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InterestData
import com.fenriro.sdk.veui.domain.LoadingType
import com.fenriro.sdk.veui.domain.Sticker
import com.fenriro.sdk.veui.domain.TrimmerAction
import com.fenriro.sdk.veui.domain.TrimmerParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface
import com.fenriro.sdk.veui.ui.ActionableEffectsAdapter
import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import com.fenriro.sdk.veui.ui.SuggestedInterestsAdapter
import com.fenriro.sdk.veui.ui.cover.ExtendedCoverImageFragment
import com.fenriro.sdk.veui.ui.drafts.DraftAdapter
import com.fenriro.sdk.veui.ui.drafts.DraftsFragment
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.interaction.EditorInteractionsAdapter
import com.fenriro.sdk.veui.ui.interaction.QuizAdapter
import com.fenriro.sdk.veui.ui.interaction.QuizParams
import com.fenriro.sdk.veui.ui.loading.LoadingDialogProvider
import com.fenriro.sdk.veui.ui.sharing.VideoSharingFragment
import com.fenriro.sdk.veui.ui.sticker.EditorStickersAdapter
import com.fenriro.sdk.veui.ui.sticker.StickerStatus
import com.fenriro.sdk.veui.ui.text.EditorTextColorAdapter
import com.fenriro.sdk.veui.ui.text.EditorTextTypefaceAdapter
import com.fenriro.sdk.veui.ui.text.TextOnMaskFragment
import com.fenriro.sdk.veui.ui.trimmer.AspectSettingsAdapter
import com.fenriro.sdk.veui.ui.trimmer.ThumbsAdapter
import com.fenriro.sdk.veui.ui.trimmer.TrimmerActionButtonsAdapter
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import com.fenriro.sdk.veui.ui.widget.AutoSizeEditText
import com.fenriro.sdk.veui.ui.widget.CheckableColorView
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView
import com.fenriro.sdk.veui.ui.widget.InteractionOnVideoCallback
import com.fenriro.sdk.veui.ui.widget.TransitionIconView
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import java.io.File
import java.lang.ref.WeakReference
import java.security.Security
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.keystore.AndroidKeyStoreProvider

/**
 * The video editor's layouts hold the views its code looks up, under the theme the manifest gives
 * VideoCreationActivity (the licence check refuses here, so each piece is made directly in a host).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorLayoutsTest {

    /**
     * Koin refuses a second startKoin while a global context is running, so each test's graph is
     * stopped here.
     */
    @After
    fun tearDown() {
        stopKoin()
        Security.removeProvider("AndroidKeyStore")
    }

    // ---- List rows and custom views ----

    private lateinit var host: AppCompatActivity
    /**
     * Set by startHost; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var koin: Koin

    /** A plain activity under VideoCreationActivity's theme, with the editor's graph started as the splash starts it. */
    private fun startHost() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Security.addProvider(AndroidKeyStoreProvider())
        // The base URL points at a local port, and the two nulls match those in
        // VideoEditorKoinTest's start of the same graph.
        koin = startKoin(KoinConfigurator(app, null, null, "http://127.0.0.1:1/")).koin
        // The theme comes from VideoCreationActivity's manifest entry, so the editor layouts'
        // theme attributes resolve in this host.
        val theme = app.packageManager
            .getActivityInfo(ComponentName(app, VideoCreationActivity::class.java), 0).themeResource
        // setTheme runs before setup() drives onCreate, so the AppCompat window is built under the
        // editor's theme.
        host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(theme) }.setup().get()
    }

    /**
     * A getter, so each use asks Koin for a loader built with the current host as its parameter.
     */
    private val imageLoader get() = koin.get<ImageLoader> { parametersOf(host) }

    /** Row [position] as a list lays it out: the adapter's own onCreateViewHolder, then its bind. */
    private fun RecyclerView.Adapter<*>.row(position: Int = 0): View {
        // The adapter runs inside a real RecyclerView, so its own onCreateViewHolder and
        // onBindViewHolder produce the row.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = this@row }
        list.scrollToPosition(position)
        // Without a measure and layout pass the list creates no holders, and the lookup below
        // would find none.
        list.laidOut()
        // The !! fails the test when the position got no holder.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.laidOut() {
        // A fixed 1080 by 1920 px space, exact in both directions, so every view measured here
        // gets the same size whatever its own layout params.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * A missing id makes findViewById return null, which fails the test with a
     * NullPointerException. That is how many checks below show a layout holds a view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun audioBrowserCameraAndGalleryListsBindARow() {
        startHost()
        val browser = AudioBrowserAdapter(
            imageLoader, NoBrowserActions,
            koin.get<DurationFormatter>(named("audioBrowserDurationFormatter")), koin.get(), 1_000L
        )
        val track = DurationTrackData.createRemote("Morning", Uri.parse("https://music.test/1.mp3"), 90_000L)
        // Two kinds of item: a playing track, whose seek bar must be visible, and two categories
        // of different types that both bind the category row.
        browser.submitList(listOf(
            BrowserTrackData.Track(track, isPlaying = true, isDownloading = false),
            BrowserTrackData.Category(TrackCategory(1, "Jazz", TrackCategory.Type.GROUPS, Uri.EMPTY, null)),
            BrowserTrackData.Category(TrackCategory(2, "Swing", TrackCategory.Type.TRACKS, Uri.EMPTY, null)),
        ))
        val trackRow = browser.row(0)
        assertEquals("Morning", trackRow.text(R.id.trackName))
        assertEquals(View.VISIBLE, trackRow.findViewById<View>(R.id.trackSeekBar).visibility)
        assertEquals("Jazz", browser.row(1).text(R.id.categoryName))
        assertEquals("Swing", browser.row(2).text(R.id.categoryName))

        // A footer in the Loading placeholder state shows its progress bar.
        val footer = ReposLoadStateAdapter {}.apply { placeholderState = PlaceholderState.Loading }
        assertEquals(View.VISIBLE, footer.row().findViewById<View>(R.id.progressBar).visibility)

        // The PiP action is its layout's root.
        val pipAction = PipActionAdapter {}.apply { submitList(listOf(EditorPipLayoutAction.SwitchVertical)) }.row()
        // The row itself is cast, because the action's layout has a TitledImageView at its root.
        assertTrue((pipAction as TitledImageView).description.isNotEmpty())
        val pipLayout = PipLayoutAdapter {}.apply { submitList(listOf(CheckableData(EditorPipLayoutSettings.LeftRight(), true))) }
        assertTrue(pipLayout.row().text(R.id.pipLayoutSettingDescription).isNotEmpty())

        // The camera's and the editor's colour effects (item_editor_lut), one remote and not yet downloaded.
        val lut = CheckableArEffectsAdapter(R.layout.item_editor_lut)
        // A remote effect that is not yet downloaded must show its download button.
        lut.submitList(listOf(CheckableArEffect(ArEffect(name = "Warm", uri = "https://effects.test/warm.zip"))))
        assertEquals(View.VISIBLE, lut.row().findViewById<View>(R.id.effectDownloadBtn).visibility)

        val albums = AlbumAdapter(imageLoader) {}.apply { submitList(listOf(Album.Parent(Uri.EMPTY, "Camera", 3))) }
        assertEquals("Camera", albums.row().text(R.id.albumItemTitleView))
        val gallery = GalleryAdapter(imageLoader, koin.get(named("galleryDurationFormatter")), {}, { _, _ -> })
        gallery.submitList(listOf(ImageGalleryResource(Uri.EMPTY, height = 10, width = 10, mimeType = "image/jpeg", validationResult = null)))
        // The image row is only bound, with no assertion; it passes if binding does not throw.
        gallery.row()
        // The camera's background gallery: a video shows its duration over the thumb.
        val thumbs = CheckableGalleryAdapter(imageLoader, koin.get(named("galleryDurationFormatter"))) {}
        // A 5_000 ms video must give the duration view a non-empty label.
        thumbs.submitList(listOf(CheckableSimpleGalleryResource(Video(Uri.EMPTY, "clip", "Camera", 5_000L))))
        assertTrue(thumbs.row().text(R.id.durationView).isNotEmpty())
    }

    /** The gallery's video row shows a clip just under a minute as a whole minute. */
    @Test
    fun galleryVideoRowCarriesARoundedMinute() {
        startHost()
        val gallery = GalleryAdapter(imageLoader, koin.get(named("galleryDurationFormatter")), {}, { _, _ -> })
        // 59_600 ms is 0.4 s short of a minute, yet the row must read 1:00. So the label rounds
        // rather than truncates, which would give 0:59.
        gallery.submitList(listOf(VideoGalleryResource(59_600L, 1f, Uri.EMPTY, height = 10, width = 10, mimeType = "video/mp4", validationResult = null)))
        assertEquals("1:00", gallery.row().text(R.id.durationLabelView))
    }

    /** An action's label (the camera's, the editor's and the PiP actions are TitledImageViews) keeps a visible text size. */
    @Test
    fun pipActionLabelHasAVisibleTextSize() {
        startHost()
        val pipAction = PipActionAdapter {}.apply { submitList(listOf(EditorPipLayoutAction.SwitchVertical)) }.row()
        // A positive text size is the check, because a size of 0 would draw no label.
        assertTrue(pipAction.findViewById<TextView>(R.id.titledImageText).textSize > 0f)
    }

    @Test
    fun editorListsBindARow() {
        startHost()
        val effects = ActionableEffectsAdapter().apply {
            submitList(listOf(Effect("Mask", 1001), Effect("Glitch", 2001), Effect("Slow", 2002)))
        }
        // Each title is read from its own bound row, at positions 0 to 2.
        assertEquals(listOf("Mask", "Glitch", "Slow"), (0..2).map { effects.row(it).text(R.id.effectTitleView) })

        val stickers = EditorStickersAdapter(imageLoader) {}.apply {
            itemSize = 64
            // A loaded sticker binds as an ImageView row; the in-progress row after it is only
            // created and bound.
            submitList(listOf(StickerStatus.Success(Sticker("1", "https://gif.test/1.gif", "", "Cat")), StickerStatus.InProgress))
        }
        assertTrue(stickers.row(0) is ImageView)
        stickers.row(1)

        // Each interaction row shows the background its type names in the theme.
        val interactions = EditorInteractionsAdapter(64, InteractionOnVideoType.values().toList()) {}
        // A non-null drawable on the first row shows its background resolved from the theme.
        assertNotNull((interactions.row(0) as ImageView).drawable)
        assertEquals("travel", SuggestedInterestsAdapter().apply { submitList(listOf(InterestData("travel"))) }.row().text(R.id.interestEditView))
        val quiz = QuizAdapter(4, {}, {}, {}).apply { submitList(listOf(QuizParams(1L, "Yes"))) }
        assertEquals("Yes", quiz.row().text(R.id.answerEditView))

        // select marks the one colour as chosen, which shows as the row's activated state.
        val colors = EditorTextColorAdapter(4) {}.apply { submitList(listOf(android.R.color.white)); select(android.R.color.white) }
        assertTrue((colors.row() as CheckableColorView).isActivated)
        val typefaces = EditorTextTypefaceAdapter {}.apply { submitList(listOf(TextOnVideoTypeface("Sans", Typeface.SANS_SERIF))) }
        assertEquals("Sans", (typefaces.row() as TextView).text.toString())

        val actions = ActionButtonsAdapter(listOf(TimelineEffectEditorActionButton(MusicEffectTimelineEditorAction.AddTrack(), true))) {}
        // The row's icon drawable comes from the AddTrack action.
        assertNotNull(actions.row().findViewById<ImageView>(R.id.actionBtnIconView).drawable)
        val equalizer = EqualizerEffectsAdapter(imageLoader) {}.apply {
            submitList(listOf(EqualizerEffectData(CheckableEffect(Effect("Robot", 3001), checked = true), EqualizerEffectStatus.Normal)))
        }
        // Bound without an assertion, like the aspect row below.
        equalizer.row()

        // The trimmer's aspect and action bars, and the drafts' grid.
        val aspects = AspectSettingsAdapter {}.apply { submitList(listOf(CheckableData<AspectSettings>(EditorAspectSettings._16_9, true))) }
        aspects.row()
        val clips = ThumbsAdapter(imageLoader, koin.get(named("timelineDurationFormatter"))) {}.apply {
            // A 3_000 ms range at speed 1 must give the thumb a non-empty duration label.
            submitList(listOf(CheckableData(VideoRecordRange(durationMs = 3_000L, speed = 1f, sourceUri = Uri.EMPTY, type = VideoSourceType.CAMERA), true)))
        }
        assertTrue(clips.row().text(R.id.thumbDurationView).isNotEmpty())
        val trimmerActions = TrimmerActionButtonsAdapter {}.apply { submitList(listOf(CheckableData(TrimmerAction.TRIM))) }
        assertTrue(trimmerActions.row().text(R.id.trimmerActionButtonLabel).isNotEmpty())
        val drafts = DraftAdapter(imageLoader, koin.get(named("draftDurationFormatter")), koin.get(), {}, { _, _ -> })
        // A draft whose dir lies under the host's files dir; its row must show a non-empty name.
        drafts.submitList(listOf(Draft(1, 0L, dir = File(host.filesDir, "draft1"), durationMs = 3_000L)))
        assertTrue(drafts.row().text(R.id.draftNameText).isNotEmpty())
    }

    @Test
    fun editorCustomViewsInflateWithTheViewsTheyUse() {
        startHost()
        // The editor's overlay holds the actions bar, board, playback controls, timeline and config viewer.
        EditorOverlayView(host).laidOut()
        EditorTextActionsView(host).laidOut()
        TimelineContainerView(host)
        TransitionIconView(host)
        EditorSearchView(host)
        MediaTrimmerContainerView(host)
        VoiceRecordingButton(host)
        VoiceRecordingControllerView(host).laidOut()
        CameraOverlayView(host).laidOut()
        // A text field without its own list of sizes takes typed text as it is.
        assertEquals("Hi", AutoSizeEditText(host).apply { setText("Hi") }.text.toString())

        // The interaction screen's four widgets, given the parameters it gives a new one.
        val appearance = koin.get<InteractionOnVideoAppearanceParamsProvider>().provideAppearanceParams()[0]
        val widgets = mapOf(
            R.layout.view_interaction_question to InteractionParams.Question(appearance = appearance),
            R.layout.view_interaction_quiz to InteractionParams.Quiz(appearance = appearance),
            R.layout.view_interaction_poll to InteractionParams.Poll(),
            R.layout.view_interaction_interest to InteractionParams.Interest(InterestData("")),
        )
        widgets.forEach { (layout, params) ->
            (host.layoutInflater.inflate(layout, null, false) as InteractionOnVideoCallback).params = params
        }

        // The camera's recorded timeline puts a split between two chunks.
        val recorder = TimeLineRecorderView(host).apply {
            // The maximum is 10_000 ms; each addDuration appends a chunk, and a layout pass runs
            // between the two additions.
            setTimeLineMode(TimeLineRecorderView.TimeLineMode(10_000L))
            laidOut()
            addDuration(1_000L, 100L)
            laidOut()
            addDuration(1_000L, 100L)
        }
        // Three children: two chunks and the split between them.
        assertEquals(3, recorder.childCount)
    }

    /** A recorded chunk keeps its share of the maximum when the mode's maximum changes, and back. */
    @Test
    fun recorderTimelineRescalesChunksToTheNewMaximum() {
        startHost()
        val recorder = TimeLineRecorderView(host).apply {
            setTimeLineMode(TimeLineRecorderView.TimeLineMode(10_000L))
            laidOut()
            addDuration(1_000L, 100L)
            laidOut()
        }
        val chunk = recorder.getChildAt(0)
        // 108 px is 1_000 / 10_000 of the 1080 px laid-out width. Doubling the maximum to 20_000
        // halves the chunk to 54, and going back to 10_000 restores 108.
        assertEquals(108, chunk.width)
        listOf(20_000L to 54, 10_000L to 108).forEach { (maxDurationMs, width) ->
            recorder.setTimeLineMode(TimeLineRecorderView.TimeLineMode(maxDurationMs))
            // A second on the main looper's clock lets work posted by setTimeLineMode run before
            // the next layout pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            recorder.laidOut()
            assertEquals(width, chunk.width)
        }
    }

    /**
     * A thumbnail turned by 90° fills its slot with the whole frame: a frame with blue left and right
     * edges shows them at the slot's top and bottom, unstretched and uncropped.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun trimmerThumbTurnedBy90ShowsTheWholeFrame() {
        val blue = Paint().apply { color = Color.BLUE }
        // A 100 by 80 red frame with 20 px blue bands at its left and right edges.
        val frame = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            Canvas(this).apply { drawRect(0f, 0f, 20f, 80f, blue); drawRect(80f, 0f, 100f, 80f, blue) }
        }
        val trimmer = TrimmerView(ApplicationProvider.getApplicationContext()).apply {
            laidOut()
            // The selection starts at 60 %, so the first slot lies outside the handles and border.
            setParams(TrimmerParams(10_000_000L, 1_000_000L, 30, 10_000L, Range(6_000L, 10_000L), 10_000_000L, Uri.EMPTY, 1.0))
            // The rotation is set before setThumbs, so the thumbs are drawn turned.
            thumbsRotation = Rotation.ROTATION_90
            // The same frame for every slot, 30 of them, matching the thumb count in the params.
            setThumbs(List(30) { frame })
        }
        val shot = Bitmap.createBitmap(trimmer.width, trimmer.height, Bitmap.Config.ARGB_8888)
        // Under native graphics, drawing straight into a bitmap gives real pixels to sample.
        trimmer.draw(Canvas(shot))
        // Slot 0 of the mdpi layout: 38 by 48 px at x 65, under the trimmer's 8 px base line.
        val blueness = listOf(8 + 5, 8 + 24, 8 + 43).map { y -> shot.getPixel(65 + 19, y).let { Color.blue(it) > Color.red(it) } }
        // Sampled at x 84, the slot's centre (65 + 19), and 5, 24 and 43 px into its 48 px height.
        // Turned by 90°, the frame's blue side bands land at the top and bottom, with red between
        // them.
        assertEquals(listOf(true, false, true), blueness)
    }

    /** A trimmer over 100 thumbs, laid out with its first 4 s selected, that adds each range report's editing flag to [edits]. */
    private fun trimmer(edits: MutableList<Boolean>) = TrimmerView(ApplicationProvider.getApplicationContext()).apply {
        // Laid out at 1080 by 1920 before setParams, so the params are applied to a view that
        // already has its size.
        laidOut()
        setParams(TrimmerParams(30_000_000L, 1_000_000L, 100, 10_000L, Range(0L, 4_000L), 10_000_000L, Uri.EMPTY, 1.0))
        actionCallback = object : TrimmerView.ActionCallback {
            // Each range report appends its in-progress flag, so edits.last() tells whether the
            // latest report ended the edit.
            override fun onRangeChanged(range: Range<Long>, pos: Long, isChangingInProgress: Boolean) { edits += isChangingInProgress }
            override fun onLoadThumbs(thumbParams: TrimmerView.ThumbParams) = Unit
        }
    }

    /** Touches at x on the strip, right of the selection, 10 ms apart. */
    private fun TrimmerView.touch(vararg steps: Pair<Int, Float>) = steps.forEachIndexed { i, (action, x) ->
        onTouchEvent(MotionEvent.obtain(0L, i * 10L, action, x, 30f, 0))
    }

    /** A fling carries the strip on frame after frame while the framework redraws what asks for it, and its end ends the edit. */
    @Test
    fun trimmerFlingRunsFrameByFrameAndEndsTheEdit() {
        val edits = mutableListOf<Boolean>()
        val trimmer = trimmer(edits)
        // A 200 px drag to the left within 20 ms, then a lift; the loop below expects this to
        // start a fling.
        trimmer.touch(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_MOVE to 700f, MotionEvent.ACTION_UP to 700f)
        val canvas = Canvas(Bitmap.createBitmap(trimmer.width, trimmer.height, Bitmap.Config.ARGB_8888))
        var frames = 0
        // isDirty stays set while the fling asks for another frame. The loop draws and advances 16
        // ms per frame, capped at 1000 frames, so a fling that never settles fails instead of
        // hanging.
        while (trimmer.isDirty && frames < 1000) {
            trimmer.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            frames++
        }
        // At least 10 frames shows the fling ran over several frames rather than in one jump;
        // fewer than 1000 shows it stopped.
        assertTrue("frames: $frames", frames in 10..999)
        // The last report carries false, so the fling's end closed the edit.
        assertEquals(false, edits.last())
    }

    /** A gesture that a parent takes over (a cancel instead of a lift) ends like a lift, so the next touch is taken. */
    @Test
    fun trimmerCancelEndsTheGestureLikeALift() {
        val edits = mutableListOf<Boolean>()
        val trimmer = trimmer(edits)
        trimmer.touch(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_CANCEL to 900f)
        // After the cancel, mode is 0 and the edit is reported as ended, as after a lift.
        assertEquals(0, trimmer.mode)
        assertEquals(false, edits.last())
    }

    /** A corner radius set on a container already laid out clips its content's corners from the next draw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundedContainerTakesARadiusSetAfterLayout() {
        val container = RoundedConstraintLayout(ApplicationProvider.getApplicationContext()).apply {
            // A red child that fills the whole 1080 by 1920 container.
            addView(View(context).apply { setBackgroundColor(Color.RED) }, 1080, 1920)
            laidOut()
            // The radius is set between two layout passes, after the container was already laid
            // out.
            cornerRadius = 100
            laidOut()
        }
        val shot = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(shot))
        // The corner pixel is cut by the 100 px radius and left transparent, while the centre at
        // (540, 960) stays red.
        assertEquals(listOf(Color.TRANSPARENT, Color.RED), listOf(shot.getPixel(0, 0), shot.getPixel(540, 960)))
    }

    /** The VHS overlay's text grid keeps the font's 12x18 cells: a landscape frame gets more columns. */
    @Test
    fun vhsTextGridKeepsTheGlyphAspect() {
        // 24 columns by 28 rows of 12x18 cells span 288 by 504, close to the 1080:1920 aspect. 32
        // by 12 span 384 by 216, the 1920:1080 aspect.
        assertEquals(Size(24, 28), getSymbolsSize(1080, 1920))
        assertEquals(Size(32, 12), getSymbolsSize(1920, 1080))
    }

    // ---- Screens: placed as VideoCreationActivity places them, into its fragment container ----

    private fun place(screen: Fragment) {
        // The activity's own layout supplies videoCreationFragmentContainer, the id the
        // transaction targets.
        host.setContentView(R.layout.activity_video_creation)
        host.supportFragmentManager.beginTransaction()
            .replace(R.id.videoCreationFragmentContainer, screen, screen.javaClass.simpleName)
            .commitNow()
        // Idling runs whatever the fragment posted while resuming, before isResumed is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isResumed)
    }

    @Test
    fun screensWithoutTheLicenceArePlaced() {
        startHost()
        // Grants every permission in permissionsForStorage to the application before the gallery
        // is placed.
        shadowOf(host.application).grantPermissions(*permissionsForStorage)
        val gallery = GalleryPagerFragment.newInstance(GalleryPagerArgs())
        place(gallery)
        // The pager makes its first page (GalleryFragment) once laid out.
        host.window.decorView.laidOut()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the pager made no page or more than one.
        assertTrue(gallery.childFragmentManager.fragments.single() is GalleryFragment)
        assertTrue(gallery.childFragmentManager.fragments.single().isResumed)

        // Each later place replaces the screen before it in the same container, and each is
        // checked as resumed in turn.
        place(PreviewFragment.newInstance(PreviewArgs("preview", false, Uri.parse("file:///photo.jpg"), Size(90, 160), false, Rect(0, 0, 9, 16))))
        place(DraftsFragment.newInstance())
        place(ExtendedCoverImageFragment.newInstance())
        place(TextOnMaskFragment.newInstance())
    }

    /**
     * The camera, trimmer, editor, audio browser and sharing screens read the licence as they are created
     * (the AR player's flag, the effects, the sticker key, the plan), which refuses here: their views are
     * made through their own onCreateView (the trimmer's and sharing's bindings look up every view they use).
     */
    @Test
    fun screensBehindTheLicenceMakeTheirViews() {
        startHost()
        // An empty fragment is placed so that the activity's layout, and with it the container
        // used as the parent below, is in place.
        place(Fragment())
        val container = host.findViewById<ViewGroup>(R.id.videoCreationFragmentContainer)
        listOf(
            CameraFragment.newInstance(null, null),
            VideoTrimmerFragment.newInstance(VideoRangeList(emptyList()), null, false),
            EditorFragment.newInstance(EditorArgs(VideoRangeList(emptyList()))),
            AudioBrowserBottomSheet.newInstance(AudioBrowserArgs(minTrackDurationMs = 0)),
            VideoSharingFragment.newInstance(null as Uri?, ""),
        ).forEach { it.onCreateView(host.layoutInflater, container, null)!!.laidOut() }
    }

    /** Closing the sharing screen after a finished export hands the export back to the editor's caller. */
    @Test
    fun sharingClosedAfterTheExportReturnsIt() {
        startHost()
        val video = ExportedVideo(Uri.parse("file:///exports/clip.mp4"), 720, 1280, Uri.EMPTY, Uri.EMPTY, 3_000L)
        // A successful export of one 3_000 ms video is passed as the screen's argument.
        place(VideoSharingFragment.newInstance(ExportResult.Success(listOf(video), Uri.EMPTY, Uri.EMPTY, Bundle()), ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' click interval
        host.findViewById<View>(R.id.closeButton).performClick()
        // The result intent's extra must carry the same video list that was passed in, together
        // with RESULT_OK.
        val result = shadowOf(host).resultIntent?.getParcelableExtra<ExportResult.Success>("EXTRA_EXPORTED_SUCCESS")
        assertEquals(Activity.RESULT_OK to listOf(video), shadowOf(host).resultCode to result?.videoList)
    }

    /** The dialogs the screens open: a draft's alert, the export's loading sheet, the activity's info alert, the PiP notice. */
    @Test
    fun screensDialogsShowTheirViews() {
        startHost()
        place(Fragment())
        val dialogs = host.supportFragmentManager
        // All four dialogs go on the same fragment manager, and the looper is idled once after all
        // of them.
        koin.get<ConfirmationDialogProvider>().show(WeakReference(host), dialogs, DraftAlertType.REMOVE)
        koin.get<LoadingDialogProvider>().show(dialogs, LoadingType.EXPORT)
        dialogs.showInfoAlertDialog("Not supported", "Close", onPositiveButtonClicked = {})
        PipHeadphonesDialog.newInstance().show(dialogs, PipHeadphonesDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly four resumed DialogFragments, one for each show call above.
        assertEquals(4, dialogs.fragments.count { it is DialogFragment && it.isResumed })
        // The alert's icon is its type's theme attribute.
        val alert = dialogs.findFragmentByTag(EditorAlertDialogFragment.TAG)!!.requireView()
        // Index 1 of compoundDrawables is the top drawable, where the alert's icon sits.
        assertNotNull(alert.findViewById<TextView>(R.id.alertTitleText).compoundDrawables[1])
    }

    /** An alert's actions live only on the instance shown, so one open when the activity is recreated closes with it. */
    @Test
    fun alertsOpenAtARecreationCloseInsteadOfLosingTheirActions() {
        // A separate activity without the editor theme or Koin, so this test does not call
        // startHost.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialogs = screen.get().supportFragmentManager
        EditorAlertDialogFragment.Builder().setTitleData(AlertDialogTitleData("Discard changes?", 0))
            .setPositiveButtonText("Discard").build().show(dialogs, EditorAlertDialogFragment.TAG)
        CameraResetDialogProvider(screen.get()).show(dialogs, ResetChangesAlert)
        dialogs.showInfoAlertDialog("Not supported", "Close", onPositiveButtonClicked = {})
        shadowOf(Looper.getMainLooper()).idle()
        // All three alerts are present before the recreation.
        assertEquals(3, dialogs.fragments.size)

        // recreate saves state, destroys the activity and builds a new one that restores
        // fragments. The empty list afterwards shows that each alert closed instead of being
        // restored.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Fragment>(), screen.get().supportFragmentManager.fragments)
    }

    /**
     * Every callback does nothing; the row tests only bind rows and read their views.
     */
    private object NoBrowserActions : AudioBrowserAdapter.ActionCallback {
        override fun onTrackSelected(data: BrowserTrackData.Track) = Unit
        override fun onTogglePlayback(data: BrowserTrackData.Track) = Unit
        override fun onOpenCategory(data: BrowserTrackData.Category) = Unit
        override fun onStartDownloading(data: BrowserTrackData.Track) = Unit
        override fun onCancelDownloading(data: BrowserTrackData.Track) = Unit
        override fun onCurrentTrackPositionChanged(positionMs: Long) = Unit
        override fun onStartCurrentTrackPositionChange() = Unit
        override fun onStopCurrentTrackPositionChange() = Unit
    }
}
