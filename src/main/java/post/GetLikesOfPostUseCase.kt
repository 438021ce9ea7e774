/*
 * Holds what a likes fetch needs and hands each call to a new GetLikesOfPostInvoke2, which reads
 * userIdProvider and likesRepository from this instance.
 */
package post

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.post.repository.LikesOfPostRepositoryImpl
import postdomain.LikesOfPostRepository
import javax.inject.Inject
import usecase2.FlowCursorUseCase
import app.core.result.Result2
import com.zalroria.coto.domain.models.likesofpost.LikesOfPost
import com.zalroria.coto.domain.models.likesofpost.LikesOfPostQueryParams

class GetLikesOfPostUseCase @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    userIdProvider: FlowCursorUseCase,
    likesRepository: LikesOfPostRepositoryImpl
) {
    val userIdProvider: FlowCursorUseCase = userIdProvider
    /**
     * The field is typed as the domain interface but holds the implementation, which
     * GetLikesOfPostInvoke2 casts back to LikesOfPostRepositoryImpl.
     */
    val likesRepository: LikesOfPostRepository = likesRepository

    /** The users who liked a post, one page (its body is GetLikesOfPostInvoke2). */
    suspend operator fun invoke(params: LikesOfPostQueryParams): Result2<LikesOfPost> =
        GetLikesOfPostInvoke2(this, params).invoke()
}
