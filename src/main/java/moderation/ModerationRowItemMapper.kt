package moderation

import com.zalroria.coto.apis.community.main.domain.models.ContentModeration
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.RowItem
import javax.inject.Inject

/** A moderation report as the feed row of its post: the reported post, or the post a reported comment belongs to. */
class ModerationRowItemMapper @Inject constructor() {
    fun transform(contentModeration: ContentModeration): RowItem {
        val post = contentModeration.reportedForPost ?: contentModeration.relatedPost
        return RowItem(
            type = contentModeration.type,
            id = post?.id.orEmpty(),
            categoryDto = null,
            community = null,
            cta = null,
            post = post,
            algo = null,
            userConnection = null,
            renderTemplate = RenderTemplate.UNKNOWN
        )
    }
}
