package post

import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class ReactionRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * Exposes the network repository typed as the domain interface.
     */
    val repository: PostPersonalizationRepository = networkRepository
}
