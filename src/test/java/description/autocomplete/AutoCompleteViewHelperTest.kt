/*
 * Checks that the helper counts the distinct hashtags in a real TextView's text against a limit of
 * thirty.
 */
package description.autocomplete

import android.app.Application
import android.widget.TextView
import app.autocomplete.TagValidationError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoCompleteViewHelperTest {

    @Test
    fun atMostThirtyDistinctHashtags() {
        val view = TextView(RuntimeEnvironment.getApplication())
        val helper = AutoCompleteViewHelper(view, null, true)

        // Thirty distinct tags plus a repeat of #tag1 is still no error, so a repeated tag is
        // counted once; a thirty-first distinct tag is the first to exceed.
        view.text = (1..30).joinToString(" ") { "#tag$it" } + " #tag1"
        assertEquals(TagValidationError.NO_ERROR, helper.validateTagCount())

        view.text = (1..31).joinToString(" ") { "#tag$it" }
        assertEquals(TagValidationError.TAGS_COUNT_EXCEEDED, helper.validateTagCount())
    }
}
