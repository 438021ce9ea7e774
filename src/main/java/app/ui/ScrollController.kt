/*
 * Declares a scroll target that reports ongoing scrolls, runs scroll blocks with a priority, and
 * applies a raw delta directly.
 */
package app.ui

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope

interface ScrollController {
    fun isScrollInProgress(): Boolean
    suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit)
    fun dispatchDelta(delta: Float): Float
}
