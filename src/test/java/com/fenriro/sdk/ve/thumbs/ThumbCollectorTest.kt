/*
 * Tests a video-thumbnail collector and an export audio thread under Robolectric. The first test
 * starts Koin with the UI SDK's module and takes the collectors cache from it. It registers fake
 * frames for a clip and gets a handler whose consumer stores the metadata and thumbnails it is
 * handed. It sends the request parameters before the range to collect, then polls while idling the
 * main looper. The second test joins the thread from an export factory given no inputs and checks
 * that its listener was told the audio finished.
 */
package com.fenriro.sdk.ve.thumbs

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.ParcelUuid
import androidx.test.core.app.ApplicationProvider
import com.fenriro.sdk.core.encoding.AudioEncoderThread
import com.fenriro.sdk.export.internal.ExportAudioThreadFactory
import com.fenriro.sdk.veui.di.VeUiSdkKoinModule
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.nio.ByteBuffer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThumbCollectorTest {

    /**
     * Koin is started inside the test body, so it has to be stopped after every test or the next
     * startKoin call would find a running context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun thumbsOfRequestedRangeAreDecodedAtTheirSourceTimes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Running the real module, rather than building the cache by hand, means the cache is
        // wired as the SDK wires it.
        val cache = startKoin { androidContext(app); modules(VeUiSdkKoinModule().module) }.koin.get<ThumbCollectorsCache>()
        val uri = Uri.parse("file:///clip.mp4")
        // Each frame is registered for the same Uri at 0, 1,000,000 and 2,000,000, one at each 1 s
        // thumb start, so each thumb can be served from its own frame.
        listOf(0L, 1_000_000L, 2_000_000L).forEach {
            ShadowMediaMetadataRetriever.addFrame(app, uri, it, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888))
        }
        // The consumer's callbacks assign these two values, and the polling loop below reads them.
        var meta: ThumbCollectorThread.ResultVideoThumbsMeta? = null
        var thumbs: List<Bitmap?> = emptyList()
        val handler = cache.getCollectorHandler("test", VideoThumbsMessageHandler(object : VideoThumbsMessageConsumer {
            override fun handleVideoThumbsMeta(result: ThumbCollectorThread.ResultVideoThumbsMeta) { meta = result }
            // With one video requested, the map holds a single entry, and its list is the thumbs
            // of that video.
            override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) { thumbs = data.values.single() }
        }))

        // 2.5 s fill the screen of 2.5 thumbs: three thumbs of 1 s, the last one half shown.
        val video = ThumbRequestParams.ThumbVideoRequestParams(ParcelUuid(UUID.randomUUID()), uri, 0L..2500L)
        handler.sendRequestParams(ThumbRequestParams(ThumbRequestParams.ThumbsConfig(45, 30, 2.5, 60_000L), listOf(video)))
        // Only 1200..2400 ms is asked for. With 1 s thumbs, 1200 falls in thumb 1 (1000..2000) and
        // 2400 in thumb 2 (2000..3000), so thumb 0 is never decoded.
        handler.sendCollectVideoRangeMs(listOf(1200L..2400L))
        // This polls at most 500 times at 10 ms, about 5 s. Idling the main looper delivers the
        // handler's results, and once both have come each remaining turn does nothing.
        repeat(500) { if (meta == null || thumbs.count { it != null } < 2) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        // The cache is cleared before the assertions, so it is released even when one of them
        // fails.
        cache.clearCache()

        // 2.5 s of video in 1 s thumbs needs 3 thumbs, and the last is half shown, which gives the
        // 0.5 remainder asserted below.
        assertEquals(3, meta!!.totalThumbsCount)
        assertEquals(2_500_000L, meta!!.durationScreenScaleMicroSec)
        assertEquals(0.5, meta!!.videoRangesThumbsMeta.single().lastThumbRemainderPart, 1e-9)
        // Thumb 0 lies outside the collected range, so its slot stays null, and the next two
        // thumbs come out 30 px high.
        assertNull(thumbs[0])
        assertEquals(listOf(30, 30), thumbs.drop(1).map { it!!.height })
    }

    @Test
    fun anExportWithoutAudioFinishesItsAudioTrack() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var finished = false
        val encoder = object : AudioEncoderThread.Encoder { override fun processBuffer(input: ByteBuffer, presentationTimeUs: Long) = Unit }
        val listener = object : AudioEncoderThread.EncoderListener { override fun onAudioEncodingFinished() { finished = true } }

        // The factory gets three empty input lists. join() blocks until the thread ends, so
        // `finished` is read only after the listener has run.
        ExportAudioThreadFactory(app, emptyList(), emptyList(), emptyList()).startAndGet(encoder, listener).join()
        assertTrue(finished)
    }
}
