/*
 * Injectable entry point for loading one page of the home feed. It accepts the concrete
 * personalization repository but exposes it only through its interface, and both public fields are
 * read by GetHomeFeedUseCaseInvokeContinuation.
 */
package apis.home.domain

import app.core.dispatcher.CoroutineDispatcherProvider
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import home.personalization.domain.HomePersonalizationRepository
import home.personalization.HomePersonalizationRepositoryImpl
import usecase2.FlowCursorUseCase

import javax.inject.Inject

class GetHomeFeedUseCase @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    firstTimePostSource: FlowCursorUseCase,
    homeFeedRepository: HomePersonalizationRepositoryImpl
) {
    val firstTimePostSource: FlowCursorUseCase = firstTimePostSource
    val homeFeedRepository: HomePersonalizationRepository = homeFeedRepository

    /**
     * Each call builds a fresh continuation, so no per-request state stays on the use case.
     */
    suspend operator fun invoke(params: FeedQueryParams) = GetHomeFeedUseCaseInvokeContinuation(this, params).invoke()
}
