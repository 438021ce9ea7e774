/*
 * Fetches one page of the users who liked a post and marks the signed-in user among them. invoke
 * first asks the use case's user-id provider for the id. It then runs LikesOfPostFetchBlock on the
 * repository's IO dispatcher with the query params, and it rewrites the user list only when an id
 * was found. GetLikesOfPostUseCase creates a new instance for each call.
 */
package post

import app.core.result.Result2
import app.post.repository.LikesOfPostFetchBlock
import app.post.repository.LikesOfPostRepositoryImpl
import com.zalroria.coto.domain.models.likesofpost.LikesOfPost
import com.zalroria.coto.domain.models.likesofpost.LikesOfPostQueryParams
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import kotlinx.coroutines.withContext

/**
 * [GetLikesOfPostUseCase] use case to get the likes associated to a given post
 */
class GetLikesOfPostInvoke2(
    private val useCase: GetLikesOfPostUseCase,
    private val params: LikesOfPostQueryParams
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): Result2<LikesOfPost> {
        var likesOfPost: Result2<LikesOfPost>
        // A failed id lookup becomes an empty string, which skips the owner marking below instead
        // of failing the whole call.
        val loggedInUserId: String = useCase.userIdProvider.invoke().let { result ->
            when (result) {
                is Result2.Success -> result.value
                is Result2.Failure -> ""
            }
        }
        with(useCase.likesRepository as LikesOfPostRepositoryImpl) {
            val res: Result2<LikesOfPost> = withContext(this.dispatcherProvider.io) {
                // The arguments come straight from the query params: community id, post id, limit
                // and page cursor, in that order.
                LikesOfPostFetchBlock(
                    this@with,
                    this@GetLikesOfPostInvoke2.params.communityId,
                    this@GetLikesOfPostInvoke2.params.postId,
                    this@GetLikesOfPostInvoke2.params.limit,
                    this@GetLikesOfPostInvoke2.params.pageCursor,
                ).invoke()
            }
            likesOfPost = res
        }
        // Example: with id u1 and liked users u1 and u2, u1 gets connectionStatus OWNER and u2
        // keeps its status. An empty id returns the fetched result as it was.
        if (loggedInUserId.isNotEmpty()) {
            // Marks the logged-in user as the owner among the users who liked the post
            likesOfPost = when (val current = likesOfPost) {
                is Result2.Success -> {
                    // The new list keeps the fetched users' order, and each entry comes from a
                    // copy call on the matching user.
                    val usersUpdated = ArrayList<User>(current.value.users.size)
                    current.value.users.forEach {
                        usersUpdated.add(if (it.id == loggedInUserId)
                            it.copy(connectionStatus = ConnectionType.OWNER)
                        else it.copy())
                    }
                    // Only the users list is replaced, and the rest of the page is kept through
                    // copy. A failure keeps its error.
                    Result2.Success(current.value.copy(users = usersUpdated))
                }
                is Result2.Failure -> Result2.failure(current.error)
            }
        }
        return likesOfPost
    }
}
