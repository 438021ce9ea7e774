/*
 * Builds the UI state for a text-only feed post card from a domain RowItem. Any field missing from
 * the source data becomes a blank string or UNKNOWN. The header and footer states, feed type and
 * click handler come from the caller rather than from the row. The click handler receives the
 * finished state itself.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State
import app.ui.model.ButtonStyle
import app.ui.model.OwnerRole

/**
 * The outline style default is computed from feedType at construction: HOME_FEED gets
 * LARGE_NO_PADDING_DARK and every other type gets SMALL_NO_PADDING_DARK. from() never sets it, so
 * it always follows the feedType passed.
 */
data class FeedPostTextCardState(
    override val id: String = "",
    val ownerUiState: OwnerRole = OwnerRole.UNKNOWN,
    val feedPostHeaderState: FeedMediaPostHeaderState = FeedMediaPostHeaderState.EMPTY,
    val feedPostFooterState: FeedMediaPostFooterState = FeedMediaPostFooterState.EMPTY,
    val userId: String = "",
    val postUserAliasId: String = "",
    val channelId: String = "",
    val algoModel : String = "",
    val feedType: FeedType = FeedType.UNKNOWN,
    val onPostCardClick: (FeedPostTextCardState) -> Unit = {},
    val outlineIndividualCellType: ButtonStyle = if (feedType == FeedType.HOME_FEED) ButtonStyle.LARGE_NO_PADDING_DARK else ButtonStyle.SMALL_NO_PADDING_DARK
) : State {
    companion object {

        val EMPTY = FeedPostTextCardState()

        fun from(
            rowItem: RowItem,
            feedPostHeaderState: FeedMediaPostHeaderState = FeedMediaPostHeaderState.EMPTY,
            feedPostFooterState: FeedMediaPostFooterState = FeedMediaPostFooterState.EMPTY,
            feedType: FeedType = FeedType.UNKNOWN,
            onPostCardClick: (FeedPostTextCardState) -> Unit = {}
        ): FeedPostTextCardState {
            val id = rowItem.id
            val userId = rowItem.post?.createdBy?.id ?: ""
            val aliasId = rowItem.post?.createdBy?.aliasId ?: ""
            val channelId = rowItem.post?.channelId ?: ""
            val ownerType = rowItem.post?.ownerType?.value ?: ""
            // Matches the owner type string exactly against each OwnerRole value, so any string
            // with no matching role yields UNKNOWN.
            val ownerRole = OwnerRole.values().firstOrNull { it.value == ownerType } ?: OwnerRole.UNKNOWN
            val algoModel = rowItem.algo?.model ?: ""
            return FeedPostTextCardState(
                id = id,
                ownerUiState = ownerRole,
                feedPostHeaderState = feedPostHeaderState,
                feedPostFooterState = feedPostFooterState,
                userId = userId,
                postUserAliasId = aliasId,
                channelId = channelId,
                algoModel = algoModel,
                feedType = feedType,
                onPostCardClick = onPostCardClick
            )
        }
    }
}
