package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.CommunityPersonalizationDataSourceImpl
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
    dataSource: CommunityPersonalizationDataSourceImpl,
    val dispatcherProvider: DispatcherProvider,
    val communityMapper: FeedMapper,
    val paginatedContentMapper: PaginatedContentMapper,
    val postMapper: ContentModerationUseCase,
) : CommunityRepositoryFactory {
    /**
     * Callers see the interface; the search functions beside this class cast it back to
     * CommunityPersonalizationDataSourceImpl for its API properties.
     */
    val dataSource: CommunityPersonalizationDataSource = dataSource
}
