/*
 * Turns a moderation record and the feed row of its post into one moderation card state. transform
 * picks the card body by report type: comment reports show the commenter over the post, and post
 * reports show the post card itself. It then adds one row per report, with the reporter, the
 * reason and the approve and decline callbacks. The row item supplies the post and its id, and the
 * record supplies the report id and the reports.
 */
package moderation

import app.feed.state.CommentedUserState
import app.feed.state.ContentModerationCardState
import app.feed.state.ReportedForMediaCommentCardState
import app.feed.state.ReportedForMediaPostCardState
import app.feed.state.ReportedForTextCommentCardState
import app.feed.state.ReportedForTextPostCardState
import app.feed.state.ReportsCardState
import com.zalroria.coto.apis.community.main.domain.models.ContentModeration
import com.zalroria.coto.apis.community.main.domain.models.ContentModerationType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.domain.models.post.firstAssetRatio
import com.zalroria.coto.presentation.general.models.State
import javax.inject.Inject

/**
 * One moderation card: the reported post or comment (drawn by its kind) and one row per report,
 * each with the owner's approve and decline.
 */
class ContentModerationResponseMapper @Inject constructor() {
    fun transform(
        onPostCardClick: (State) -> Unit,
        onAcceptClick: (String, String) -> Unit,
        onDeclineClick: (String, String) -> Unit,
        onScreenEventShown: () -> Unit,
        onUserImageClick: (String, String, String) -> Unit,
        onCommentedUserClick: (String) -> Unit,
        onCommentedCommunityClick: (String) -> Unit,
        rowItem: RowItem,
        contentModeration: ContentModeration,
        communityId: String,
    ): ContentModerationCardState {
        // The post may be null. Each use below then falls back to an empty string, or to a ratio
        // of 1f.
        val post = rowItem.post
        val comment = contentModeration.reportedForComment
        // This is built for every report type, but only the two comment branches put it into their
        // card.
        val commentedUser = CommentedUserState.CommentedUserStateFactory.create(
            comment.createdBy, comment, onCommentedUserClick, onCommentedCommunityClick
        )
        // Kept as a lambda, so the media post state is built only in the two media branches, once
        // per call. With no post, or no first-asset ratio, the card is square (ratio 1f).
        val mediaCard = {
            FeedMediaPostCardState.from(
                rowItem, onPostCardClick = onPostCardClick, feedPostCardAspectRatio = post?.firstAssetRatio ?: 1f,
                communityId = communityId, screenType = SCREEN_TYPE, algoModel = ""
            )
        }
        // There is no else branch, so a new ContentModerationType value needs its own branch here
        // for this to compile.
        val moderationCardState: State = when (contentModeration.contentModerationType) {
            // With a null post, the creator name, the avatar and the text all become empty
            // strings.
            ContentModerationType.REPORT_FOR_TEXT_POST_COMMENT -> ReportedForTextCommentCardState(
                id = contentModeration.reportId,
                commentedUserDetail = commentedUser,
                creatorUserName = post?.createdBy?.userName.orEmpty(),
                creatorAvatarUrl = post?.createdBy?.avatarUrl.orEmpty(),
                textDescription = post?.description.orEmpty(),
            )
            // Unlike the text case, this one also holds the full media card and the post click
            // callback.
            ContentModerationType.REPORT_FOR_MEDIA_POST_COMMENT -> ReportedForMediaCommentCardState(
                id = contentModeration.reportId,
                commentedUserDetail = commentedUser,
                creatorUserName = post?.createdBy?.userName.orEmpty(),
                thumbnailUrl = post?.assets?.firstOrNull()?.url.orEmpty(),
                postTitle = post?.title.orEmpty(),
                feedMediaPostCardState = mediaCard(),
                onPostCardClick = onPostCardClick,
            )
            // Both post branches wrap the post in a widget state keyed by the row id and the
            // community id.
            ContentModerationType.REPORT_FOR_TEXT_POST -> ReportedForTextPostCardState(
                id = contentModeration.reportId,
                postCardState = FeedPostCardWidgetState(
                    id = rowItem.id, communityId = communityId,
                    postCardState = FeedPostTextCardState.from(rowItem, onPostCardClick = onPostCardClick),
                ),
            )
            ContentModerationType.REPORT_FOR_MEDIA_POST -> ReportedForMediaPostCardState(
                id = contentModeration.reportId,
                postCardState = FeedPostCardWidgetState(id = rowItem.id, communityId = communityId, postCardState = mediaCard()),
            )
            // An unknown type still yields a card: the default body, with this record's report id
            // and its report rows below it.
            ContentModerationType.UNKNOWN -> ReportedForTextCommentCardState.DEFAULT
        }
        // The reports keep their order, one row each, and an empty list gives a card with no rows.
        // Every row carries the same post id and report id, and onAcceptClick becomes each row's
        // onApproveClick.
        return ContentModerationCardState(
            id = contentModeration.reportId,
            moderationCardState = moderationCardState,
            reportedReasonList = contentModeration.reports.map { report ->
                ReportsCardState(
                    id = report.id,
                    postId = rowItem.id,
                    reportId = contentModeration.reportId,
                    reportUserAliasId = report.reporter.aliasId.orEmpty(),
                    reporterId = report.reporter.id,
                    reporterName = report.reporter.userName.orEmpty(),
                    reporterAvatarUrl = report.reporter.avatarUrl.orEmpty(),
                    reporterReason = report.reason.reason,
                    reportedDate = report.createdAt,
                    onUserImageClick = onUserImageClick,
                    onDeclineClick = onDeclineClick,
                    onApproveClick = onAcceptClick,
                )
            },
            onScreenEventShown = onScreenEventShown,
        )
    }

    private companion object {
        /**
         * The screen type that every media card built here is tagged with.
         */
        const val SCREEN_TYPE = "content_moderation"
    }
}
