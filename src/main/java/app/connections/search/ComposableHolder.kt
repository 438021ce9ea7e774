/*
 * Keeps one shared lazy-list item lambda that shows a full-width loading animation.
 */
package app.connections.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

object ComposableHolder {

    /**
     * Kept as a val on an object, so every caller gets the same lambda instance instead of a new
     * one each time.
     */
    val itemComposable: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(Modifier.fillMaxWidth(fraction = 1.0f), 80)
    }
}
