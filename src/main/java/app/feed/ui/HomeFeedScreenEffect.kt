/*
 * Hides the given bottom sheet on first composition and again whenever a different sheet state is
 * passed.
 */
package app.feed.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material.ModalBottomSheetState

@Composable
fun HomeFeedScreenEffect(listState: ModalBottomSheetState) {
    LaunchedEffect(listState) {
        listState.hide()
    }
}
