/*
 * Wraps a SearchContent call as a composable lambda that can be run again with the stored
 * arguments.
 */
package app.search

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.search.participation.SearchContent

class SearchContentLambda(
    private val changed: Int,
    private val default: Int,
    private val modifier: Modifier,
    private val label: String,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, state: Int) {
        // changed or 1 sets the lowest bit of the flags passed on.
        SearchContent(changed or 1, default, composer, modifier, label)
    }
}
