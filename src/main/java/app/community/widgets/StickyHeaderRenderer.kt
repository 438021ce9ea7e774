/*
 * Stores a modifier and title, then draws them through showTitle when rendered within a lazy list
 * item scope.
 */
package app.community.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.showTitle

class StickyHeaderRenderer(
    private val modifier: Modifier,
    private val title: String,
) {

    @Composable
    fun LazyItemScope.RenderHeader() {
        showTitle(modifier = modifier, title = title)
    }
}
