/*
 * Supplies the pager with pages of post comments keyed by cursor strings: load turns the key into
 * a cursor, loadComments runs the use case with a copy of the fixed params, and any thrown failure
 * becomes LoadResult.Error.
 */
package postcomments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.core.result.Result2
import com.zalroria.coto.apis.post.domain.models.PostComments
import com.zalroria.coto.apis.post.domain.models.GetPostCommentsParam
import com.zalroria.coto.domain.models.post.Comment
import post.GetPostCommentsInvoke2
import post.GetPostCommentsUseCase
import ui.paging.createPageResult

class GetPostCommentsDataSource(

    private val getPostCommentsUseCase: GetPostCommentsUseCase,
    private val commentParams: GetPostCommentsParam,
) : PagingSource<String, Comment>() {

    /**
     * Returning null means a refresh starts from a null key, which load turns into the empty
     * cursor.
     */
    override fun getRefreshKey(state: PagingState<String, Comment>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Comment> {
        return try {
            // A null key, as on the first load, becomes the empty cursor.
            loadComments(params.key.orEmpty())
        } catch (throwable: Throwable) {
            LoadResult.Error(throwable)
        }
    }

    private suspend fun loadComments(page: String): LoadResult<String, Comment> {

        // Only pageCursor changes, and every other field of the stored params is reused for each
        // page.
        val param = commentParams.copy(
            pageCursor = page,
        )

        // A use-case failure is thrown, so load returns it to the pager as an error result.
        return when (val result = GetPostCommentsInvoke2(getPostCommentsUseCase, param).invoke() as Result2<PostComments>) {
            is Result2.Success -> {
                val postComments = result.value
                // A missing next cursor or comment list becomes an empty value, and the current
                // cursor is passed along with them.
                createPageResult(
                    currentCursor = page,
                    nextCursor = postComments.nextPageCursor.orEmpty(),
                    data = postComments.comments.orEmpty(),
                )
            }

            is Result2.Failure -> throw result.error
        }
    }

}
