package app.core.mapping

import app.core.result.Result2
import com.zalroria.coto.domain.models.feed.Feed

/**
 * The fetched feed with the owner type of each post (and its comments) resolved for the signed-in
 * user through Post.updateContentOwnerType; a failure passes through unchanged.
 */
fun Result2<Feed>.mapWithUserId(rawUserId: String): Result2<Feed> = when (this) {
    is Result2.Success -> Result2.Success(
        value.copy(rowList = value.rowList.map { row ->
            row.copy(rowItems = row.rowItems.map { item -> item.copy(post = item.post?.updateContentOwnerType(rawUserId)) })
        })
    )
    is Result2.Failure -> this
}
