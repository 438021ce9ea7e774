package valnerio.tasks

import app.core.result.Result
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import extensions.unwrapOrElse
import data.remote.LoadResult
import timber.log.Timber

internal suspend fun RecommendationConnectionViewModelImpl.inviteClicked() {
    // Loading is set first; every path below ends in Idle or Success.
    updateShareTo(LoadResult.Loading)
    val userId = userIdRepository.getUserId().unwrapOrElse { "" }
    if (userId.isEmpty()) {
        Timber.i("UserId is empty. Can't open share menu")
        updateShareTo(LoadResult.Idle)

    } else {
        // A failed link lookup becomes an empty url and is treated like an empty link below.
        val url = when (val getShareLinkResult = syncUseCase.userRepository.getShareLink(userId)) {
            is Result.Failure -> ""
            is Result.Success -> getShareLinkResult.value.urlWithMessage
        }
        if (url.isEmpty()) {
            updateShareTo(LoadResult.Idle)
        } else {
            updateShareTo(LoadResult.Success(url))
        }
    }
}
