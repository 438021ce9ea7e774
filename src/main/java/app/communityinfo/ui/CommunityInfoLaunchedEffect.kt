package app.communityinfo.ui

import n1.c3_2

/**
 * Suspending, so it must run in a coroutine, such as the back handler's launch.
 */
suspend fun CommunityInfoLaunchedEffect(state: c3_2) {
    state.i()
}
