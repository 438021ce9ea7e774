package app.communityfeed.callbacks

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

/**
 * Internal utility composables and constants.
 */
internal object FeedComposables {
  /** Renderer for the loading item placeholder. */
  val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
    LazyLoadingAnimation(modifier = Modifier.fillMaxWidth(), height = 80)
  }
}
