package video

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.params.ConsistencyMode
import com.fenriro.sdk.export.data.ExportParams
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.export.data.ExportedVideo
import com.fenriro.sdk.export.internal.ExportTask
import com.fenriro.sdk.export.internal.exceptions.ExportStoppedException
import com.fenriro.sdk.token.storage.license.EditorLicenseException
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.fenriro.sdk.ve.flow.music.MusicDataExtractorImpl
import com.fenriro.sdk.ve.processing.DefaultVideoDecoderFactory
import com.fenriro.sdk.ve.processing.VideoTrimWork
import com.fenriro.sdk.ve.render.IMaskRenderer
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.zalroria.coto.features.video.VideoRecordContract
import com.zalroria.coto.features.video.VideoResult
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/**
 * Robolectric supplies working Uri, Intent, Bundle and MediaFormat on the JVM, and the plain
 * Application in the config keeps the app's own Application subclass out of these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorResultAndLicenceTest {

    /**
     * Calls to this helper differ only in path and size, so the result test can tell which video
     * was picked by its dimensions alone.
     */
    private fun video(path: String, width: Int, height: Int) = ExportedVideo(
        Uri.parse("file://$path"), width, height, Uri.EMPTY, Uri.EMPTY, 3_000L
    )

    @Test
    fun editorResultIsReadBackAsTheLargestVideoAndItsCover() {
        // The smaller video (360x640) comes first and the larger (720x1280) second, so picking the
        // first entry would read back small.mp4 and fail the assertion below.
        val success = ExportResult.Success(
            videoList = listOf(video("/exports/small.mp4", 360, 640), video("/exports/full.mp4", 720, 1280)),
            preview = Uri.parse("file:///exports/cover.png"),
            metaUri = Uri.EMPTY,
            additionalExportData = Bundle()
        )
        val contract = VideoRecordContract()

        // The extra key must match the one the contract reads; if it differs, this call falls to
        // the Failed case instead of Success.
        val result = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_EXPORTED_SUCCESS", success))
        assertEquals(VideoResult.Success("/exports/full.mp4", "/exports/cover.png"), result)

        // A cancelled result carries no Intent, so the contract has to handle a null one.
        assertEquals(VideoResult.Cancelled, contract.parseResult(Activity.RESULT_CANCELED, null))
        // RESULT_OK alone is not enough: without the success extra the result is Failed.
        assertTrue(contract.parseResult(Activity.RESULT_OK, Intent()) is VideoResult.Failed)
    }

    @Test
    fun licenceStaysInForceWithoutTheNativeTokenDecoder() {
        // runCatching keeps the expected failure as a value, so the checks below can inspect the
        // state the manager is left in.
        val initialization = runBlocking { runCatching { EditorLicenseManager.initialize("any token") } }

        assertTrue(initialization.isFailure)
        // After a failed initialize, the manager reports itself uninitialized, the editor support
        // flag reads false, and reading the licence throws EditorLicenseException rather than
        // returning a value.
        assertFalse(EditorLicenseManager.isInitialized())
        assertFalse(VideoEditorLicenceUtils.isSupportsVeSdk)
        assertTrue(runCatching { EditorLicenseManager.license }.exceptionOrNull() is EditorLicenseException)
    }

    /** An export stopped before it starts lets the next one begin: ExportManager waits for the last task to finish first. */
    @Test
    fun exportStoppedBeforeItStartsLetsTheNextOneBegin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The builder is given an empty effect set and an empty range list; the export is stopped
        // before it starts, so their contents are never used.
        val params = ExportParams.Builder().effects(Effects()).videoRangeList(VideoRangeList(emptyList()))
            .fileName("clip").destDir(app.filesDir).build()
        // stop() is called before execute, which is the case this test covers.
        val task = ExportTask().apply { stop() }

        val export = runCatching { task.execute(app, {}, DefaultVideoDecoderFactory, NoMasks, "", params, false) }
        assertTrue(export.exceptionOrNull() is ExportStoppedException)
        // waitForFinish runs on another thread with a ten-second limit, so a wait that never ends
        // fails with a TimeoutException instead of hanging the test run.
        CompletableFuture.runAsync(task::waitForFinish).get(10, TimeUnit.SECONDS)
    }

    /** The trim sends a clip's audio in chunks; a chunk asked past the end of its buffer takes what is left. */
    @Test
    fun trimAudioChunkPastTheBufferEndTakesWhatIsLeft() {
        // With a capacity of 100, a start of 60 and a requested 50 bytes, 60 + 50 = 110 is past
        // the end, so only 100 − 60 = 40 bytes remain.
        assertEquals(40, VideoTrimWork.getNewBufferFromPosition(ByteBuffer.allocate(100), 60, 50).remaining())
    }

    /** A music pick is read for its audio track's duration; a clip without one reads as 0, as an unreadable file does. */
    @Test
    fun musicWithoutAnAudioTrackReadsAsNoDuration() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val song = Uri.fromFile(File(app.filesDir, "song.m4a"))
        val clip = Uri.fromFile(File(app.filesDir, "clip.mp4"))
        // MediaFormat durations are in microseconds: 90,000,000 µs is expected back as 90,000 ms.
        val audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2).apply { setLong(MediaFormat.KEY_DURATION, 90_000_000L) }
        // The shadow serves these tracks for the registered data sources, so neither file has to
        // exist on disk.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, song), audio, ByteArray(0))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, clip), MediaFormat.createVideoFormat("video/avc", 720, 1280), ByteArray(0))
        // With video = false the extractor reads the audio track, so the clip, whose only track is
        // video, yields 0.
        val music = MusicDataExtractorImpl(app, DurationExtractor(video = false))

        assertEquals(90_000L, music.extractDurationMs(song))
        assertEquals(0L, music.extractDurationMs(clip))
    }

    /** Not reached: the export is stopped before it makes a mask renderer. */
    private object NoMasks : IMaskRendererFactory {
        override fun supportsMaskRendering() = false
        /**
         * If this is called, error throws IllegalStateException, which would fail the
         * ExportStoppedException check.
         */
        override fun createMaskRenderer(w: Int, h: Int, consistencyMode: ConsistencyMode): IMaskRenderer = error("no masks")
    }
}
