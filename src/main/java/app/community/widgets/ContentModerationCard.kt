/*
 * Draws one moderation entry: the reported content, each report filed against it, then a spacer
 * and a divider. The content card is chosen by the runtime type of the nested moderationCardState.
 * Comment states are passed whole to the comment report cards. Post states are unwrapped to their
 * postCardState and drawn with the ordinary feed post cards. Any other state draws no content
 * card, but its reports and the trailing divider still appear.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feed.state.ContentModerationCardState
import app.feed.state.ReportedForMediaCommentCardState
import app.feed.state.ReportedForMediaPostCardState
import app.feed.state.ReportedForTextCommentCardState
import app.feed.state.ReportedForTextPostCardState
import app.ui.feedback.ReportCard
import ui.theme.LocalEveColors
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.ui.compositions.cards.FeedMediaPostCard
import com.zalroria.coto.ui.compositions.cards.FeedPostTextCard
import com.zalroria.coto.ui.compositions.cards.MediaCommentReportCard
import com.zalroria.coto.ui.compositions.cards.TextCommentReportCard

@Composable
fun ContentModerationCard(
    contentModerationCardState: ContentModerationCardState,
    modifier: Modifier = Modifier
) {
    // Typed as the general State so that each branch of the when below can smart-cast it to a
    // specific reported-card type and read its fields.
    val moderationCardState: State = contentModerationCardState.moderationCardState
    // The column adds only the 12dp top gap, and each child brings its own full width and 8dp
    // horizontal padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 12.dp)

    ) {
        // Branches are tried in order and the first type match wins. The empty else keeps unknown
        // state types from failing the layout.
        when (moderationCardState) {
            is ReportedForTextCommentCardState -> {
                TextCommentReportCard(
                    moderationCardState,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp)
                )
            }

            is ReportedForMediaCommentCardState -> {
                MediaCommentReportCard(
                    moderationCardState,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp)
                )
            }

            is ReportedForTextPostCardState -> {
                // Only the wrapped post state reaches the feed card, so the report data is not
                // visible to it.
                FeedPostTextCard(
                    moderationCardState.postCardState,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp)
                )
            }

            is ReportedForMediaPostCardState -> {
                FeedMediaPostCard(
                    moderationCardState.postCardState,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp)

                )
            }

            else -> {
            }
        }
        // Reports are drawn in list order under the content card, so the last entry in the list is
        // the one that ends up at the bottom.
        val reports = contentModerationCardState.reportedReasonList
        // visible (the decision buttons) is true only for the final index. An empty list draws no
        // report rows.
        reports.forEachIndexed { index, report ->
            ReportCard(
                report,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .wrapContentHeight()
                    .padding(horizontal = 8.dp),
                visible = index == reports.size - 1
            )
        }

        // The spacer and the white divider close the entry. The divider is drawn even when there
        // is no content card and no reports.
        Spacer(Modifier.height(16.dp))
        Divider(
            modifier = Modifier.height(16.dp),
            color = LocalEveColors.current.getWhite()
        )
    }
}
