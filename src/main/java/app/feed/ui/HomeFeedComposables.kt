/*
 * Holds shared composable content for the home feed list.
 */
package app.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

object HomeFeedComposables{

    /**
     * Typed as a LazyItemScope lambda so it can be passed straight to a lazy list's item content;
     * it draws the loading animation at full width.
     */
    val HomeFeedItemSpacerContent: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(Modifier.fillMaxWidth(1f), 80)
    }
}
