/*
 * Turns one feed RowItem into the UI State for its card, choosing the widget by the row's
 * renderTemplate. Each branch builds its state through that widget's from factory and wires the
 * shared CardClickHandler into it, wrapping item clicks so they carry the row's community id. The
 * handler is captured inside the lambdas, so a click goes to whichever handler was passed when the
 * row was mapped. Templates without a branch yield an EmptyState.
 */
package community.cards

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardStateType
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.EmptyState
import com.zalroria.coto.presentation.general.models.State
import javax.inject.Inject

/**
 * A companion object for mapping [RowItem] to different types of [State] objects based on the [RenderTemplate].
 *
 * This object provides a function to create [State] instances from [RowItem] data, applying the necessary
 * transformation based on the given [RenderTemplate].
 *
 * @param clickHandler The [CardClickHandler] responsible for handling UI interactions, such as clicks and participation changes.
 * @param row The [RowItem] containing data to be mapped.
 */
class FeedRowStateMapper @Inject constructor() {

        /**
         * Holds no state of its own, so it can be called for each row in any order and from any
         * number of lists.
         */
        fun toState(
            clickHandler: CardClickHandler,
            row: RowItem
        ): State {
            // A RenderTemplate value with no branch below falls through to else and becomes an
            // EmptyState rather than throwing.
            return when (row.renderTemplate) {

                RenderTemplate.COMMUNITY_CARD -> {
                    // The lambdas read row.community only when clicked; a missing community or
                    // category sends empty strings, so a row with no category calls
                    // onCategoryClick("", "").
                    CommunitySquareCardState.from(
                        rowItem = row,
                        gotToDetail = {
                            clickHandler.onItemClick(row.community?.id ?: "")
                        },
                        onTagClick = {
                            clickHandler.onCategoryClick(
                                row.community?.category?.id ?: "",
                                row.community?.category?.title ?: ""
                            )
                        },
                        onParticipationStatusChanged = clickHandler.onParticipationStatusChanged,
                    )
                }

                // Unlike the square card, the tag click is forwarded as the raw (id, title)
                // handler, so this widget supplies the category values itself.
                RenderTemplate.COMMUNITY_LIST -> {
                    CommunityHorizontalCardState.from(
                        rowItem = row,
                        onItemClick = {
                            clickHandler.onItemClick(row.community?.id ?: "")
                        },
                        onTagClick = clickHandler.onCategoryClick,
                        onParticipationStatusChanged = clickHandler.onParticipationStatusChanged
                    )
                }
                // The three My* templates share one widget and differ only in cardType: CREATED,
                // JOINED or REQUESTED.
                RenderTemplate.MY_CREATED_COMMUNITY_LIST -> {
                    MyCommunityHorizontalCardState.from(
                        rowItem = row,
                        onItemClick = {
                            clickHandler.onItemClick(row.community?.id ?: "")
                        },
                        onTagClick = clickHandler.onCategoryClick,
                        onParticipationStatusChanged = clickHandler.onParticipationStatusChanged,
                        cardType = MyCommunityHorizontalCardStateType.CREATED
                    )
                }
                RenderTemplate.MY_JOINED_COMMUNITY_LIST -> {
                    MyCommunityHorizontalCardState.from(
                        rowItem = row,
                        onItemClick = {
                            clickHandler.onItemClick(row.community?.id ?: "")
                        },
                        onTagClick = clickHandler.onCategoryClick,
                        onParticipationStatusChanged = clickHandler.onParticipationStatusChanged,
                        cardType = MyCommunityHorizontalCardStateType.JOINED
                    )
                }
                RenderTemplate.MY_REQUESTED_COMMUNITY_LIST -> {
                    MyCommunityHorizontalCardState.from(
                        rowItem = row,
                        onItemClick = {
                            clickHandler.onItemClick(row.community?.id ?: "")
                        },
                        onTagClick = clickHandler.onCategoryClick,
                        onParticipationStatusChanged = clickHandler.onParticipationStatusChanged,
                        cardType = MyCommunityHorizontalCardStateType.REQUESTED
                    )
                }
                // The widget's category callback passes a third argument that is dropped here, so
                // only id and title reach onCategoryClick.
                RenderTemplate.CATEGORIES_WIDGET -> {
                    CategoryButtonState.from(
                        rowItem = row,
                        onCategoryClick = { id, title, _ ->
                            clickHandler.onCategoryClick(
                                id,
                                title
                            )
                        }
                    )
                }

                else -> {
                    // Returning an EmptyState instead of failing keeps one State per row for any
                    // template not matched above.
                    EmptyState("")
                }
            }
        }
}
