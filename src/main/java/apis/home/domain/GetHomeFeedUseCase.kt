package apis.home.domain

import app.core.dispatcher.CoroutineDispatcherProvider
import app.source.FirstTimePostSourceImpl
import home.personalization.HomePersonalizationRepository
import home.personalization.HomePersonalizationRepositoryImpl
import usecase2.FirstTimePostSource

import javax.inject.Inject

/**
 * Takes concrete implementations from injection but exposes them through interface types.
 */
class GetHomeFeedUseCase @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    firstTimePostSource: FirstTimePostSourceImpl,
    homeFeedRepository: HomePersonalizationRepositoryImpl
) {
    /**
     * Callers see only the FirstTimePostSource interface, not the implementation.
     */
    val firstTimePostSource: FirstTimePostSource = firstTimePostSource
    val homeFeedRepository: HomePersonalizationRepository = homeFeedRepository
}
