/*
 * Logs the tap on the clap count and passes the current communityId, postId, participationState
 * and screenName to postInteractor.onOpenSeeAllLikes.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import timber.log.Timber

internal suspend fun FullScreenSharedViewModel.seeAllLikesCoroutine(
) {
    Timber.i("User clicked on clap count. Should show clap list")
    postInteractor.onOpenSeeAllLikes(
        _state.value.communityId,
        _state.value.postId,
        _state.value.participationState,
        screenName
    )
}
