/*
 * Fetches one page of users who liked a post, selected by type and positioned by page number and
 * cursor, and assembles a LikesOfPost from the response. The data source and the DependencyHolder
 * come from LikesOfPostRepositoryImpl. GetLikesOfPostContinuation runs inside safeApiCall with
 * WrapGetLikesOfPostException, and each user is mapped with the holder's toUser.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.GetLikesOfPostContinuation
import app.post.network.LikesOfPostDataSourceImpl
import app.post.network.WrapGetLikesOfPostException
import com.zalroria.coto.data.models.likesofpost.LikesOfPostDto
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.likesofpost.LikesOfPost

internal class LikesOfPostFetchBlock(
    private val repository: LikesOfPostRepositoryImpl,
    private val postId: String,
    private val type: String,
    private val page: Int,
    private val cursor: String
) {
    suspend operator fun invoke(): Result2<LikesOfPost> {
        // The repository's constructor accepts only LikesOfPostDataSourceImpl and assigns it to
        // this val, so this cast matches what was injected.
        val dataSource = repository.dataSource as LikesOfPostDataSourceImpl
        return when (val result = safeApiCall({ GetLikesOfPostContinuation(dataSource, postId, type, page, cursor).invokeSuspend() }, WrapGetLikesOfPostException)
        ) {
            is Result2.Success -> {
                val dto: LikesOfPostDto = result.value
                val mapper = repository.mapper
                // The list holds non-null UserDto entries by type, so only a missing list needs
                // the emptyList fallback. LikesOfPost takes its arguments by position, and several
                // Int and String fields sit side by side, so swapping two of them would still
                // compile.
                val users: List<UserDto>? = dto.users
                // Missing values fall back to 0, "" and an empty list
                val post = LikesOfPost(
                    dto.prevPageCursor ?: "",
                    dto.nextPage ?: 0,
                    dto.nextPageCursor ?: "",
                    dto.totalPageCount ?: 0,
                    dto.prevPage ?: 0,
                    dto.likeCount ?: 0,
                    dto.type ?: "",
                    dto.currentPage ?: 0,
                    users?.map { mapper.repository.toUser(it) } ?: emptyList()
                )
                Result2.Success(value = post)
            }
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
