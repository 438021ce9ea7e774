package post

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.post.repository.LikesOfPostRepositoryImpl
import postdomain.LikesOfPostRepository
import javax.inject.Inject
import usecase2.FlowCursorUseCase

/**
 * Holds dependencies for GetLikesOfPostInvoke2, which casts likesRepository back to
 * LikesOfPostRepositoryImpl.
 */
class GetLikesOfPostUseCase @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    userIdProvider: FlowCursorUseCase,
    likesRepository: LikesOfPostRepositoryImpl
) {
    val userIdProvider: FlowCursorUseCase = userIdProvider
    val likesRepository: LikesOfPostRepository = likesRepository
}
