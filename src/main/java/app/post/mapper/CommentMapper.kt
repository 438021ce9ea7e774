/*
 * Turns a CommentDto with nullable fields into a domain Comment, with a default for every gap.
 * Missing strings become empty, the like count becomes zero and the like flag false. Embeds go
 * through EmbedMapper and the author goes through UserMapper.
 */
package app.post.mapper

import app.user.data.UserMapper
import com.zalroria.coto.data.models.post.CommentDto
import com.zalroria.coto.domain.models.post.Comment
import javax.inject.Inject

class CommentMapper @Inject constructor(
    private val embedMapper: EmbedMapper,
    private val userMapper: UserMapper,
) {

    fun map(param: CommentDto): Comment {
        return Comment(
            id = param.id.orEmpty(),
            type = param.type.orEmpty(),
            postId = param.postId.orEmpty(),
            communityId = param.communityId.orEmpty(),
            likeCount = param.likeCount ?: 0,
            likeStatusOfCurrentUser = param.likeStatusOfCurrentUser ?: false,
            createdAt = param.createdAt.orEmpty(),
            embeds = param.embeds?.map(embedMapper::map).orEmpty(),
            comment = param.comment.orEmpty(),
            createdBy = userMapper.toUser(param.createdBy),
            textReadable = param.transformedDescription(),
        )
    }
}
