/*
 * Suspends while showing the given modal bottom sheet, so it must be called from a coroutine.
 */
package app.communityinfo.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun CommunityInfoSecondEffect(state: ModalBottomSheetState) {
    state.show()
}
