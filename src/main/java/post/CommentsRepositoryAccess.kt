package post

import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class CommentsRepositoryAccess @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * Exposes the injected network repository through the domain interface type.
     */
    val repository: PostPersonalizationRepository = networkRepository
}
