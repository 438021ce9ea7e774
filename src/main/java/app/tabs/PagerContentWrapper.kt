/*
 * Holds the arguments of one TabRowContent call so the call can run later as a composable lambda
 * with the same state and config.
 */
package app.tabs

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Recomposes TabRowContent with the captured arguments and change/default bits.
class PagerContentWrapper(
    private val changedBits: Int,
    private val defaultBits: Int
    ,
    private val pageState: MutableState<Int>,
    private val bounds: Modifier,
    private val style: TabViewConfig,
    private val onChange: (page: Int) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are passed by position in this order: state, modifier, config, callback.
        TabRowContent(pageState, bounds, style, onChange)
    }
}
