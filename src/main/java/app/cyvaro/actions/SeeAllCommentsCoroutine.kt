/*
 * Logs the tap on the comments count, then calls postInteractor.copyPostLink with the idle
 * resolver, the current postId, screenName and two empty strings.
 */
package app.cyvaro.actions

import app.ui.model.JoinActionResolver
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import timber.log.Timber

internal fun FullScreenSharedViewModel.seeAllCommentsCoroutine() {
    Timber.i("User clicked on comments count. Launching comments page")
    postInteractor.copyPostLink(
        JoinActionResolver.IdleResolver,
        _state.value.postId,
        screenName,
        "",
        ""
    )
}
