/*
 * Turns one DataDto into a RowItem. Each nested DTO that is present is mapped through its own
 * mapper or built inline, and the item is tagged with the render template that RowMapper resolved
 * for the whole row.
 */
package feed.mapper

import app.post.mapper.PostMapper
import app.user.data.UserMapper
import category.mapper.CategoryMapper
import com.zalroria.coto.data.models.feed.DataDto
import com.zalroria.coto.domain.models.feed.Algo
import com.zalroria.coto.domain.models.feed.Cta
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.RowItem
import community.mapping.CommunityMapper
import javax.inject.Inject

class RowItemMapper @Inject constructor(
    private val categoryMapper: CategoryMapper,
    private val communityMapper: CommunityMapper,
    private val ctaMapper: CtaMapper,
    private val postMapper: PostMapper,
    private val algoMapper: AlgoMapper,
    private val userMapper: UserMapper,
) {

    /**
     * param.run lets the DataDto fields be read unqualified. An absent nested community, cta,
     * post, algo or user DTO becomes a null field, and null strings become empty.
     */
    fun map(param: DataDto, renderTemplate: RenderTemplate) = param.run {
        RowItem(
            type = type.orEmpty(),
            id = id.orEmpty(),
            categoryDto = categoryMapper.toCategory(categoryDto),
            community = communityDto?.let { communityMapper.toCommunity(it) },
            cta = ctaDto?.let {
                // Cta and Algo are built with positional arguments, so this order must match their
                // constructors' parameter order.
                Cta(
                    it.cta.orEmpty(),
                    it.id.orEmpty(),
                    it.subTitle.orEmpty(),
                    it.title.orEmpty(),
                    it.type.orEmpty(),
                )
            },
            post = postDto?.let { postMapper.map(it) },
            algo = algoDto?.let { Algo(it.model.orEmpty(), it.score.orEmpty()) },
            userConnection = userConnectionDto?.let { userMapper.toUser(it) },
            renderTemplate = renderTemplate,
        )
    }
}
