package app.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation
import app.util.l1_2

object HomeFeedComposables{

    /**
     * Stored once as a property, so every use shares this single lambda instance.
     */
    val HomeFeedItemSpacerContent: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(l1_2.i(Modifier, 1f), 80)
    }
}
