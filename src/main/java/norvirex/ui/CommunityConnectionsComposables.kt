/*
 * Keeps, as a shared value, a lazy-list item body that shows LazyLoadingAnimation across the full
 * row width with a height of 80.
 */
package norvirex.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

object CommunityConnectionsComposables {
    val contentLambda: @Composable LazyItemScope.() -> Unit =
        {
            LazyLoadingAnimation(modifier = Modifier.fillMaxWidth(1f), height = 80)
        }
}
