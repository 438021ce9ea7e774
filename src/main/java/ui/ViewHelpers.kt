/*
 * Base listener for o1 with empty animation start and cancel handlers. Its companion holds static
 * helpers: an alpha modifier, a coroutine scope cached on a ViewModel, and range-checked readers
 * for system properties.
 */
package ui

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.lifecycle.CloseableCoroutineScope
import androidx.lifecycle.ViewModel
import app.ui.ComposeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.views.iteration.o1

open class ViewHelpers : o1 {

    override fun onAnimationStart(view: View) {
    }

    override fun onAnimationCancel(view: View) {
    }

    companion object {
        @JvmStatic
        fun Modifier.withAlpha(alpha: Float): Modifier {
            // At full alpha the modifier is returned unchanged, so no graphics layer is added. Any
            // other alpha adds a layer that also clips.
            return if (alpha == 1f) this else graphicsLayer(alpha = alpha, clip = true)
        }

        @JvmStatic
        public fun ViewModel.viewModelScope(): CoroutineScope {
            // The scope is stored as a tag on the ViewModel, so each ViewModel gets at most one.
            val scope: CoroutineScope? = this.getTag(JOB_KEY)
            if (scope != null) {
                return scope
            }
            // If another scope was stored first, setTagIfAbsent returns that one. The new scope
            // runs on Dispatchers.Main.immediate with a job from ComposeHelper.
            return setTagIfAbsent(
                JOB_KEY,
                CloseableCoroutineScope(ComposeHelper.createJob()
                    .plus(Dispatchers.Main.immediate))
            )
        }

        private const val JOB_KEY =
            "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

        @JvmStatic
        internal fun getSystemInt(
            property: String,
            default: Int,
            min: Int = 1,
            max: Int = Int.MAX_VALUE
        ) = getSystemLong(property, default.toLong(), min.toLong(), max.toLong()).toInt()

        /**
         * Reads a long system property, failing when it is malformed or out of range.
         */
        @JvmStatic
        internal fun getSystemLong(
            property: String,
            defaultValue: Long,
            minValue: Long,
            maxValue: Long
        ): Long {
            // Lack of permission to read the property counts as unset, so the default is used.
            val value = try {
                System.getProperty(property)
            } catch (e: SecurityException) {
                null
            }
            // The default is returned without a range check. Only a value read from the property
            // is validated.
            var result = defaultValue
            if (value != null) {
                val longValue = value.toLongOrNull()
                if (longValue == null) {
                    // A value that does not parse as a long, such as "12a", throws
                    // IllegalStateException with the property name and value.
                    error("System property '$property' has unrecognized value '$value'")
                }
                result = longValue
                if (longValue !in minValue..maxValue) {
                    // The check runs after result is assigned, so the error message shows the
                    // parsed value, for example '0' against range 1..100.
                    error("System property '$property' should be in range $minValue..$maxValue, but is '$result'")
                }
            }
            return result
        }


    }

}
