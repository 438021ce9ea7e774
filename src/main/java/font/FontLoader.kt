/*
 * Contract for turning a Compose Font into a loaded result, either suspending or blocking.
 */
package font

import android.graphics.Typeface
import androidx.compose.ui.text.font.Font

interface FontLoader {
    suspend fun loadSuspending(type: Font): Any?
    fun loadTypeface(type: Font): Typeface?
    fun getCacheKey()
}
