package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import javax.inject.Inject
import repository.CommunityRepositoryFactory

/**
 * The explore page's feed (GET recommendation/discovery/community), which CommunityLandingDataSource
 * pages through the repository below.
 */
class GetFeedUseCase @Inject constructor(
    repository: CommunityRepositoryImplFactory
) {
    val repository: CommunityRepositoryFactory = repository
}
