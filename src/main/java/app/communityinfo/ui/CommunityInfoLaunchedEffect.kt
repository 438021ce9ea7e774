/*
 * Suspends until the given modal bottom sheet is hidden, so it must be called from a coroutine.
 */
package app.communityinfo.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun CommunityInfoLaunchedEffect(state: ModalBottomSheetState) {
    state.hide()
}
