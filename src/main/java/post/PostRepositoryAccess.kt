package post

import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class PostRepositoryAccess @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * Exposes the injected network repository as the domain interface type.
     */
    val repository: PostPersonalizationRepository = networkRepository
}
