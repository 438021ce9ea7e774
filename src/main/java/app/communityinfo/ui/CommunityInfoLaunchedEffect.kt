package app.communityinfo.ui

import androidx.compose.material.ModalBottomSheetState as c3_2

/**
 * Suspending, so it must run in a coroutine, such as the back handler's launch.
 */
suspend fun CommunityInfoLaunchedEffect(state: c3_2) {
    state.hide()
}
