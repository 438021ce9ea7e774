/*
 * Loads one page of moderation reports for a community and converts the paged DTO into domain
 * models. On success, the moderation mapper's sub-mappers turn each report's embeds, posts, report
 * entries and reported comment into domain objects, and missing optional values become empty
 * strings, zero or empty lists. Each report also gets a ContentModerationType chosen by which kind
 * of content was reported.
 */
package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.ContentModerationErrorMapper
import app.content.di.ContentModerationMapper.Companion.toContentModerationType
import app.content.di.ContentModerationUseCase
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.data.network.models.PaginatedContentModerationDto
import com.zalroria.coto.apis.community.main.domain.models.ContentModeration
import com.zalroria.coto.apis.community.main.domain.models.ContentModerationType
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentModeration
import com.zalroria.coto.apis.community.main.domain.models.ReportedForComment

/**
 * Fetches one page of moderation reports for a community and maps them to domain models.
 */
suspend fun CommunityPersonalizationDataSource.getContentModeration(
    contentModerationUseCase: ContentModerationUseCase,
    communityId: String,
    pageCursor: String
): Result2<PaginatedContentModeration> {
    // With two arguments this call resolves to the data source's own getContentModeration, not to
    // this three-argument extension, so it does not recurse.
    val result: Result2<PaginatedContentModerationDto> = safeApiCall(
        { getContentModeration(communityId, pageCursor) },
        ContentModerationErrorMapper,
        null
    )
    return when (result) {
        is Result2.Success -> {
            Result2.Success(result.value.let { dto ->
                with(contentModerationUseCase.moderationMapper) {
                    // currentPage, prevPage and nextPage pass through as they are, while a null
                    // totalPageCount becomes 0 and null cursors, type and community fields become
                    // empty strings; for example, a DTO with nextPageCursor null yields an empty
                    // nextPageCursor.
                    PaginatedContentModeration(
                        dto.type ?: "",
                        dto.currentPage,
                        dto.prevPage,
                        dto.nextPage,
                        dto.nextPageCursor ?: "",
                        dto.prevPageCursor ?: "",
                        dto.totalPageCount ?: 0,
                        dto.communityId ?: "",
                        dto.communityName ?: "",
                        dto.moderationList?.map {
                            // A null moderationList gives an empty list; inside each item, null
                            // embeds or reports give empty lists, while null related or reported
                            // posts stay null.
                            ContentModeration(
                                type = it.type ?: "",
                                reportId = it.reportId ?: "",
                                embeds = it.embeds?.map { embedMapper.map(it) }.orEmpty(),
                                // Always built; fields fall back to empty values when no comment was reported
                                reportedForComment = it.reportedForComment.let {
                                    // createdBy may be null here and is handed to
                                    // userMapper.toUser as is.
                                    with(communityFeedMapper) {
                                        ReportedForComment(
                                            type = it?.type.orEmpty(),
                                            id = it?.id.orEmpty(),
                                            comment = it?.comment.orEmpty(),
                                            description = it?.description.orEmpty(),
                                            createdTime = it?.createdTime.orEmpty(),
                                            embeds = it?.embeds?.map { embedMapper.map(it) }.orEmpty(),
                                            createdBy = userMapper.toUser(it?.createdBy)
                                        )
                                    }
                                },
                                relatedPost = it.relatedPost?.let {
                                    postMapper.map(
                                        it
                                    )
                                },
                                reports = it.reports?.map { postReportMapper.map(it) }.orEmpty(),
                                reportedForPost = it.reportedForPost?.let {
                                    postMapper.map(
                                        it
                                    )
                                },
                                contentModerationType = if (it.reportedForComment != null) {
                                    // The comment check comes first, so an item with both a
                                    // reported comment and a reported post is typed from
                                    // relatedPost with true, even if relatedPost is null.
                                    toContentModerationType(
                                        it.relatedPost,
                                        true
                                    )
                                } else if (it.reportedForPost != null) {
                                    // Reached only when no comment was reported; the reported post
                                    // itself is passed, with false.
                                    toContentModerationType(
                                        it.reportedForPost,
                                        false
                                    )
                                } else {
                                    // Neither a comment nor a post was reported.
                                    ContentModerationType.UNKNOWN
                                }
                            )
                        }.orEmpty()
                    )
                }
            })
        }

        is Result2.Failure -> {
            // The same error is wrapped in a new failure typed for the domain page.
            Result2.factory.failure(result.error)
        }
    }
}
