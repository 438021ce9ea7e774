/*
 * Tests three pieces of the img.ly editor SDK under Robolectric. The first test reads the audio
 * composition from a raw mono track that is served through the shadowed MediaExtractor and
 * MediaCodec. The second checks that the stateHandlerResolve delegate returns the state handler's
 * own models. The third checks how the preview play time wraps within a composition part that is
 * selected twice and then trimmed.
 */
package imageeditor.imgly

import android.app.Application
import android.media.MediaFormat
import android.net.Uri
import java.nio.ByteBuffer
import ly.img.android.IMGLY
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.utils.PCMAudioData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioCompositionTest {

    @Test
    fun theAudioTrackIsReadAtTheExportRateAndChannelsAtItsLevel() {
        val context = RuntimeEnvironment.getApplication()
        IMGLY.setAppContext(context)
        // A mono 8 kHz track of four samples; the platform's raw decoder hands its data on as it is.
        val uri = Uri.parse("file:///music.raw")
        // Four 16-bit samples, 100, -200, 30000 and 4, take 8 bytes in the SDK's PCM byte order.
        val pcm = ByteBuffer.allocate(8).order(AudioSource.PCM_BYTE_ORDER).putShort(100).putShort(-200).putShort(30000).putShort(4).array()
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri, null), MediaFormat.createAudioFormat("audio/raw", 8000, 1), pcm)
        // The decoder copies its input to its output unchanged, and its 64-byte buffers hold all 8
        // bytes in one pass.
        ShadowMediaCodec.addDecoder("audio/raw", ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) })

        val stateHandler = StateHandler(context, PhotoEditorSettingsList(true))
        stateHandler[AudioOverlaySettings::class].apply {
            audioOverlay = AudioTrackAsset(AudioSource.create(uri))
            // With this level the test expects every sample halved: 100 becomes 50, -200 becomes
            // -100, 30000 becomes 15000 and 4 becomes 2.
            audioLevel = -0.5f
        }
        // Ten stereo frames at 16 kHz from the trim start, where the export's audio encoder starts reading: each
        // track sample fills two frames on both channels, at half level, and past the track's end there is silence.
        val start = PCMAudioData.nanoTimeToSampleIndex(stateHandler[TrimSettings::class].startTimeInNanoseconds, 16000)
        val buffer = ShortArray(20)
        // readData returns the sample index that follows the 10 frames it has read.
        assertEquals(start + 10, AudioCompositionPCMData(stateHandler, false).readData(buffer, start, 16000, 2))
        // Each track sample becomes 4 shorts: 8 kHz to 16 kHz gives 2 frames, and mono to stereo
        // gives 2 channels in each. So the four samples fill 16 of the 20 shorts, and the 0 group
        // fills the last 4.
        val expected = listOf(50, -100, 15000, 2, 0).flatMap { sample -> List(4) { sample.toShort() } }
        assertArrayEquals(expected.toShortArray(), buffer)
    }

    @Test
    fun aModelResolvedThroughTheDelegateIsTheEditorsModel() {
        val stateHandler = StateHandler(RuntimeEnvironment.getApplication(), PhotoEditorSettingsList(true))
        val trim by AudioCompositionPCMData(stateHandler).stateHandlerResolve<TrimSettings>()
        val video by trim.stateHandlerResolve<VideoState>()
        assertSame(stateHandler[TrimSettings::class], trim)
        assertSame(stateHandler[VideoState::class], video)
    }

    @Test
    fun aPartSelectedAgainStillNarrowsThePlayRangeWhenTrimmed() {
        val videoState = StateHandler(RuntimeEnvironment.getApplication(), PhotoEditorSettingsList(true))[VideoState::class]
        videoState.stopVideo()
        val part = VideoCompositionSettings.CompositionPartImpl(VideoCompositionSettings.VideoPart(Uri.parse("file:///clip.mp4"), 0, 4_000_000_000))
        videoState.selectedPart = part
        // The same part is assigned a second time before the trim, which is the case the test name
        // covers.
        videoState.selectedPart = part
        part.trimEndInNano = 2_000_000_000
        // The play time loops within the part's new 2 s range.
        videoState.seekTimeInNano = 3_000_000_000
        // A seek to 3 s in a 2 s range wraps to 3 mod 2 = 1 s.
        assertEquals(1_000_000_000L, videoState.previewPlayTimeInNano)
    }
}
