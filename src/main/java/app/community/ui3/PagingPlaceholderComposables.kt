/*
 * Supplies the loading row that PagedListScreen appends under the items while a later page loads:
 * a full-width loading animation, 80 high.
 */
package app.community.ui3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.animation.LazyLoadingAnimation

object PagingPlaceholderComposables {
    val placeholderItemLambda: @Composable LazyItemScope.() -> Unit = @Composable {
        LazyLoadingAnimation(
            modifier = Modifier.fillMaxWidth(),
            height = 80
        )
    }
}
