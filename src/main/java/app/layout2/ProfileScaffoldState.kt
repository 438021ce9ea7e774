package app.layout2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/** The collapsing state of a two-slot profile layout, kept across recreation by NestedScrollStateSaver. */
@Composable
fun rememberProfileScaffoldState(): NestedScrollViewState {
    val scope = rememberCoroutineScope()
    return rememberSaveable(saver = Saver(NestedScrollStateSaver, NestedScrollStateRestorer(scope)), init = NestedScrollViewStateFactory(scope))
}
