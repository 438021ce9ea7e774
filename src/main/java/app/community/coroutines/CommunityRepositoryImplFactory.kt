package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.DrasaRelDataSource
import app.content.di.ContentModerationUseCase
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.DispatcherProvider
import feed.mapper.FeedMapper
import repository.CommunityRepositoryFactory
import javax.inject.Inject

/**
 * Hilt supplies every dependency; the suspend functions in this package read these public
 * properties, so they must stay visible to them.
 */
class CommunityRepositoryImplFactory @Inject constructor(
    dataSource: DrasaRelDataSource,
    val dispatcherProvider: DispatcherProvider,
    val communityMapper: FeedMapper,
    val paginatedContentMapper: PaginatedContentMapper,
    val postMapper: ContentModerationUseCase,
) : CommunityRepositoryFactory {
    /**
     * This compiles only because DrasaRelDataSource is a subtype of
     * CommunityPersonalizationDataSource; callers see the wider type.
     */
    val dataSource: CommunityPersonalizationDataSource = dataSource
}
