/*
 * Pairs four injected mappers, held as public properties, with a static companion function that
 * picks a report category from a post DTO's kind and whether the current user is the commenter.
 * Image and video share the media categories, text has its own, and anything else gives UNKNOWN.
 */
package app.content.di

import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.report.mapper.PostReportMapper
import com.zalroria.coto.apis.community.main.domain.models.ContentModerationType
import com.zalroria.coto.data.models.post.PostDto
import com.zalroria.coto.domain.models.post.ContentType
import javax.inject.Inject

class ContentModerationMapper @Inject constructor(
    val embedMapper: EmbedMapper,
    val communityFeedMapper: CommunityFeedMapper,
    val postMapper: PostMapper,
    val postReportMapper: PostReportMapper
) {

    // Derives the content moderation type from the post's kind and whether a comment is reported.
    companion object {
        /**
         * Lets Java code call this as a static method on ContentModerationMapper.
         */
        @JvmStatic
        fun toContentModerationType(post: PostDto?, isUserCurrentCommenter: Boolean): ContentModerationType {
            // A null post gives a null kind, which matches no branch and so yields UNKNOWN.
            val kind = post?.kind
            return when {
                // For example, a kind equal to ContentType.VIDEO.value with the flag true gives
                // REPORT_FOR_MEDIA_POST_COMMENT.
                kind == ContentType.IMAGE.value || kind == ContentType.VIDEO.value -> {
                    when(isUserCurrentCommenter) {
                        true -> ContentModerationType.REPORT_FOR_MEDIA_POST_COMMENT
                        else -> ContentModerationType.REPORT_FOR_MEDIA_POST
                    }
                }

                // The text check runs only after the media check fails.
                kind == ContentType.TEXT.value -> {
                    when(isUserCurrentCommenter) {
                        true -> ContentModerationType.REPORT_FOR_TEXT_POST_COMMENT
                        else -> ContentModerationType.REPORT_FOR_TEXT_POST
                    }
                }

                else -> ContentModerationType.UNKNOWN
            }
        }
    }
}
