/*
 * Has no methods and only holds the providers and repository. GetPostCommentsInvoke2 reads its
 * user-id provider and casts its repository back to the network type.
 */
package post

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject
import usecase2.FlowCursorUseCase

class GetPostCommentsUseCase @Inject constructor(
    dispatcherProvider: CoroutineDispatcherProvider2,
    userIdProvider: FlowCursorUseCase,
    networkRepository: PostPersonalizationNetworkRepository
) {
    val dispatcherProvider = dispatcherProvider
    val userIdProvider: FlowCursorUseCase = userIdProvider
    val repository: PostPersonalizationRepository = networkRepository
}
