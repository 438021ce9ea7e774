/*
 * Holds a reusable lazy-list item lambda that draws a full-width loading animation 80 high,
 * created once with the object.
 */
package app.community.ui3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.animation.LazyLoadingAnimation

object PagingFooterComposables {
    val footerItemLambda: @Composable LazyItemScope.() -> Unit = @Composable {
        LazyLoadingAnimation(
            modifier = Modifier.fillMaxWidth(),
            height = 80
        )
    }
}
