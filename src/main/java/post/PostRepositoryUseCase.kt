package post

import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class PostRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * Exposes the injected network repository as the domain interface type.
     */
    val repository: PostPersonalizationRepository = networkRepository
}
