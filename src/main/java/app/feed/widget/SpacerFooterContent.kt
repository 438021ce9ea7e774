/*
 * Holds a lazy-list item lambda that draws a full-width animation with the same arguments as
 * LoadingFooterContent.loadingFooter.
 */
package app.feed.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

object SpacerFooterContent {
  val spacerFooter: @Composable LazyItemScope.() -> Unit = {
    LazyLoadingAnimation(Modifier.fillMaxWidth(), 80)
  }

}
