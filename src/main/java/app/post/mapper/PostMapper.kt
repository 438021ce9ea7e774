/*
 * Builds a domain Post from a PostDto in one pass, with a default for each missing scalar field.
 * Embeds, comments, community and author are handed to EmbedMapper, CommentMapper, CommunityMapper
 * and UserMapper. Assets are converted inline here.
 */
package app.post.mapper

import app.user.data.UserMapper
import com.zalroria.coto.data.models.post.PostDto
import com.zalroria.coto.domain.models.post.Asset
import com.zalroria.coto.domain.models.post.AssetKind
import com.zalroria.coto.domain.models.post.Post
import community.mapping.CommunityMapper
import javax.inject.Inject

class PostMapper @Inject constructor(
    private val assetMapper: AssetMapper,
    private val embedMapper: EmbedMapper,
    private val communityMapper: CommunityMapper,
    private val commentMapper: CommentMapper,
    private val userMapper: UserMapper,

    ) {
    fun map(param: PostDto): Post {
        return Post(
            id = param.id.orEmpty(),
            kind = param.kind.orEmpty(),
            title = param.title.orEmpty(),
            channelId = param.channelId.orEmpty(),
            likeCount = param.likeCount ?: 0,
            likeStatusOfCurrentUser = param.likeStatusOfCurrentUser ?: false,
            commentCount = param.commentCount ?: 0,
            embeds = param.embeds?.map(embedMapper::map).orEmpty(),
            assets = param.assets.map {
                Asset(
                    id = it.id.orEmpty(),
                    type = it.type.orEmpty(),
                    kind = AssetKind.values().find { kind -> kind.id == it.kind } ?: AssetKind.UNKNOWN,
                    width = it.width ?: 400,
                    height = it.height ?: 300,
                    originalUrl = it.originalUrl.orEmpty(),
                    url = it.url.orEmpty()
                )
            },
            community = communityMapper.toCommunity(param.community),
            comments = param.comments?.map { commentMapper.map(it) },
            createdBy = userMapper.toUser(param.createdBy),
            description =  param.transformedDescription(),
            postLink = param.postLink.orEmpty()
        )
    }

}
