/*
 * Holds two reusable lazy-list item bodies for the comment screen: one draws a comment card, the
 * other a loading placeholder.
 */
package app.feed.comments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.LazyLoadingAnimation
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.ui.compositions.cards.CommentCard

object PostCommentComposables {
    /**
     * A null entry composes nothing for that item.
     */
    val CommentItemContent: @Composable LazyItemScope.(PostCommentState?) -> Unit = { state ->
        if (state != null) {
            CommentCard(state = state)
        }
    }

    /**
     * A full-width loading animation of height 80, used as a placeholder item.
     */
    val PostCommentSpacer: @Composable LazyItemScope.() -> Unit = {
        LazyLoadingAnimation(
            modifier = Modifier.fillMaxWidth(1.0f),
            height = 80,
        )
    }
}
