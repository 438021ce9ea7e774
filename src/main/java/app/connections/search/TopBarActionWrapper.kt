/*
 * Holds a callback and a modifier, and draws SearchTopBarAction with them when invoked in
 * composition.
 */
package app.connections.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TopBarActionWrapper(private val onAction: () -> Unit, private val modifier: Modifier) {
    @Composable operator fun invoke() = SearchTopBarAction(onAction, modifier)
}
