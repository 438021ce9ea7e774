/*
 * Provides the full-width loading-animation item that the received-connections list appends while
 * paging is loading its next page.
 */
package connections.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation

object DividerComposables3 {


    val dividerContent: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(
            Modifier.fillMaxWidth(),
            80
        )
    }

}
