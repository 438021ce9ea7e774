package app.communityinfo.ui

import androidx.compose.material.ModalBottomSheetState as c3_2

/**
 * Suspending, and launched by HideKeyboardAndLaunch after focus is cleared.
 */
suspend fun CommunityInfoSecondEffect(state: c3_2) {
    state.show()
}
