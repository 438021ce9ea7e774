/*
 * Opens a bottom-sheet menu for a post comment, with items that depend on the comment's
 * ownerUiState role. On invoke it first notifies the comment state and then builds the item list.
 * It then shows the sheet with a PostCommentMenuHandler built from the same context, isRemoved and
 * comment. That handler either flags the comment as removed or passes the selection to the
 * comment's option callback.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.ui.model.OwnerRole
import app.feed.mediapost.IgnoreStringOne
import app.feed.mediapost.IgnoreStringThree
import app.feed.mediapost.IgnoreStringTwo
import app.ui.bottomsheet.BottomSheetMenuUtil
import world.eve.coto.R

/**
 * Handles opening the post comment menu.
 *
 * @param context The context for launching actions
 * @param isRemoved State holder for comment removal state
 * @param postComment The post comment state
 */
class PostCommentMenuOpener(
    private val context: Context,
    private val isRemoved: MutableState<Boolean>,
    private val postComment: PostCommentState,
) : () -> Unit {
    override fun invoke() {
        // The comment state is told the menu opened before any items are built or the sheet is
        // shown.
        postComment.onCommentViewMenuClick()
        val title = context.getString(R.string.comment_menu)
        val ownerUiState = postComment.ownerUiState
        val menuItems = mutableListOf<KebabItemUiState>()
        // Any ownerUiState other than POST, COMMENT or COMMUNITY gets Report, then Block, in that
        // order.
        if (ownerUiState != OwnerRole.POST && ownerUiState != OwnerRole.COMMENT && ownerUiState != OwnerRole.COMMUNITY) {
            menuItems.add(
                KebabItemUiState(
                    id = KebabAction.REPORT,
                    title = context.getString(R.string.report),
                    icon = R.drawable.ic_report,
                    onClick = IgnoreStringOne,
                ),
            )
            menuItems.add(
                KebabItemUiState(
                    id = KebabAction.BLOCK,
                    title = context.getString(R.string.block_comment),
                    icon = R.drawable.ic_block_icon,
                    onClick = IgnoreStringTwo,
                ),
            )
        } else {
            // POST, COMMENT and COMMUNITY roles get only a single Remove item.
            menuItems.add(
                KebabItemUiState(
                    id = KebabAction.REMOVE,
                    title = context.getString(R.string.remove),
                    icon = R.drawable.ic_remove,
                    onClick = IgnoreStringThree,
                ),
            )
        }
        // The handler decides what a selection does. An id of "remove" sets isRemoved to true. Any
        // other id goes to onOptionClick with the post, community and comment ids, the feed type
        // name and a BlockInfoAction.
        BottomSheetMenuUtil.show(
            context,
            title,
            menuItems,
            menuClickListener = PostCommentMenuHandler(context, isRemoved, postComment),
        )
    }
}
