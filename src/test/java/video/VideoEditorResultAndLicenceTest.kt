package video

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.export.data.ExportedVideo
import com.fenriro.sdk.token.storage.license.EditorLicenseException
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.ext.VideoEditorLicenceUtils
import com.zalroria.coto.features.video.VideoRecordContract
import com.zalroria.coto.features.video.VideoResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorResultAndLicenceTest {

    private fun video(path: String, width: Int, height: Int) = ExportedVideo(
        Uri.parse("file://$path"), width, height, Uri.EMPTY, Uri.EMPTY, 3_000L
    )

    @Test
    fun editorResultIsReadBackAsTheLargestVideoAndItsCover() {
        val success = ExportResult.Success(
            videoList = listOf(video("/exports/small.mp4", 360, 640), video("/exports/full.mp4", 720, 1280)),
            preview = Uri.parse("file:///exports/cover.png"),
            metaUri = Uri.EMPTY,
            additionalExportData = Bundle()
        )
        val contract = VideoRecordContract()

        val result = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_EXPORTED_SUCCESS", success))
        assertEquals(VideoResult.Success("/exports/full.mp4", "/exports/cover.png"), result)

        assertEquals(VideoResult.Cancelled, contract.parseResult(Activity.RESULT_CANCELED, null))
        assertTrue(contract.parseResult(Activity.RESULT_OK, Intent()) is VideoResult.Failed)
    }

    @Test
    fun licenceStaysInForceWithoutTheNativeTokenDecoder() {
        val initialization = runBlocking { runCatching { EditorLicenseManager.initialize("any token") } }

        assertTrue(initialization.isFailure)
        assertFalse(EditorLicenseManager.isInitialized())
        assertFalse(VideoEditorLicenceUtils.isSupportsVeSdk)
        assertTrue(runCatching { EditorLicenseManager.license }.exceptionOrNull() is EditorLicenseException)
    }
}
