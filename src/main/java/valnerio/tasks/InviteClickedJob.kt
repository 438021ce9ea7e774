/*
 * Drives the share state for an invite. It sets Loading, looks up the user id and then the share
 * link, and ends in Success with the link text or back in Idle when either lookup yields nothing.
 */
package valnerio.tasks

import app.core.result.Result2
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import app.core.result.getOrElse
import data.remote.LoadResult
import timber.log.Timber

internal suspend fun RecommendationConnectionViewModelImpl.inviteClicked() {
    updateShareTo(LoadResult.Loading)
    // A failed lookup becomes an empty id, which is handled exactly like a missing one.
    val userId = userIdRepository().getOrElse { "" }
    if (userId.isEmpty()) {
        Timber.i("UserId is empty. Can't open share menu")
        updateShareTo(LoadResult.Idle)

    } else {
        val url = when (val getShareLinkResult = syncUseCase.userRepository.getShareLink(userId)) {
            is Result2.Failure -> ""
            is Result2.Success -> getShareLinkResult.value.urlWithMessage
        }
        if (url.isEmpty()) {
            updateShareTo(LoadResult.Idle)
        } else {
            updateShareTo(LoadResult.Success(url))
        }
    }
}
