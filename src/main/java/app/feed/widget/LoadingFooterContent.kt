package app.feed.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

/**
 * Held as one lambda value, so every list shows the same footer instance.
 */
object LoadingFooterContent {
  // Full-width loading animation shown below the list while the next page loads
  val loadingFooter: @Composable LazyItemScope.() -> Unit = {
    LazyLoadingAnimation(Modifier.fillMaxWidth(), 80)
  }

}
