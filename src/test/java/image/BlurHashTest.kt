package image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import app.image.BitmapTarget
import blurhash.BlurHashDecoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A loaded image becomes the blur hash that BlurHashImage decodes: its size, component count and average colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlurHashTest {
    @Test
    fun aLoadedImageBecomesTheHashItsPlaceholderIsDecodedFrom() {
        // A plain state: a snapshot state written here would leave the global snapshot changed for the next tests.
        val state = object : MutableState<String> {
            override var value = ""
            override fun component1() = value
            override fun component2(): (String) -> Unit = { value = it }
        }
        val bitmap = Bitmap.createBitmap(IntArray(40 * 30) { Color.rgb(200, 40, 10) }, 40, 30, Bitmap.Config.ARGB_8888)
        BitmapTarget(state).onSuccess(BitmapDrawable(RuntimeEnvironment.getApplication().resources, bitmap))

        val hash = state.value
        // Sides up to 300 px take 8 components each (NavConfig.bucketFor): 2 per AC term plus 6 fixed characters.
        assertEquals(63 * 2 + 6, hash.length)
        val size = BlurHashDecoder.decode83(0, 1, hash)
        assertEquals(8 to 8, size % 9 + 1 to size / 9 + 1)
        // The DC term of a single-colour image is that colour.
        assertEquals(Color.rgb(200, 40, 10) and 0xffffff, BlurHashDecoder.decode83(2, 6, hash))
    }
}
