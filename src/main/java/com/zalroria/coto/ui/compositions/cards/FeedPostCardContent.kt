/*
 * Lays out a feed post card as a column: creator cell, 12dp gap, post body, 12dp gap. The two
 * composables share this layout and differ only in the body. The media variant casts the inner
 * postCardState to FeedMediaPostCardState and sends footer taps to the add-comment callback. The
 * text variant casts it to FeedPostTextCardState, turns expansion off and passes NoOpAction. Click
 * lambdas are remembered with postCardState as the key, so a recomposition with an equal state
 * reuses the same lambda instance.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.channel.CreatorCell
import app.channel.toCellStyle
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState

/**
 * Shows a media post under its creator. A creator tap reports avatarId, postUserAliasId and the
 * feed type's enum name, and a footer tap reports communityId, post id, feed type name and
 * communityOwnerId.
 */
@Composable
fun FeedMediaPostCard(
    postCardState: FeedPostCardWidgetState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val entityName = postCardState.postCreatorName
        val avatarUrl = postCardState.postAvatarUrl
        // outlineIndividualCellType is mapped to the creator cell's style, the same way in both
        // cards.
        val cellStyle = postCardState.outlineIndividualCellType.toCellStyle()
        CreatorCell(
            name = entityName,
            avatarUrl = avatarUrl,
            style = cellStyle,
            modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
            onClick = remember(postCardState) {
                { postCardState.onUserImageClick(postCardState.avatarId, postCardState.postUserAliasId, postCardState.feedType.name) }
            },
            spacing = 8.dp,
        )
        Spacer(
            Modifier.height(12.dp),
        )
        // The inner state must be a FeedMediaPostCardState; any other type makes this cast throw
        // during composition.
        FeedMediaPostCard(
            postCardState.postCardState as FeedMediaPostCardState,
            onFooterTap = remember(postCardState) {
                { postCardState.onAddCommentClick(postCardState.communityId, postCardState.id, postCardState.feedType.name, postCardState.communityOwnerId) }
            },
        )
        Spacer(
            Modifier.height(12.dp),
        )
    }
}

/**
 * Same header and spacing as the media card, but the body is a text post.
 */
@Composable
fun FeedPostTextCard(
    postCardState: FeedPostCardWidgetState,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val entityName = postCardState.postCreatorName
        val avatarUrl = postCardState.postAvatarUrl
        val cellStyle = postCardState.outlineIndividualCellType.toCellStyle()
        CreatorCell(
            name = entityName,
            avatarUrl = avatarUrl,
            style = cellStyle,
            modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
            onClick = remember(postCardState) {
                { postCardState.onUserImageClick(postCardState.avatarId, postCardState.postUserAliasId, postCardState.feedType.name) }
            },
            spacing = 8.dp,
        )
        Spacer(
            Modifier.height(12.dp),
        )
        // The inner state must be a FeedPostTextCardState or the cast throws. Expansion is off,
        // and footer taps get NoOpAction instead of the add-comment callback.
        FeedPostTextCard(
            postCardState.postCardState as FeedPostTextCardState,
            isExpandable = false,
            onFooterTap = NoOpAction,
        )
        Spacer(
            Modifier.height(12.dp),
        )
    }
}
