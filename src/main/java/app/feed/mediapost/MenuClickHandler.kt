/*
 * Routes a selected menu id for a feed media post: "remove" only sets the shared removedFlag state
 * to true, while any other id goes to the footer state's onMenuClick together with the post's
 * identifiers and a BlockMenuAction, which shows a bottom sheet only for "block".
 */
package app.feed.mediapost

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState

class MenuClickHandler(
    val footerState: FeedMediaPostFooterState,
    val removedFlag: MutableState<Boolean>,
    val context: Context
) : (String) -> Unit {

    override fun invoke(menuId: String) {
        if (menuId == "remove") {
            removedFlag.value = true
        } else {
            footerState.onMenuClick(
                menuId,
                footerState.postCommunityId,
                footerState.id,
                footerState.screenType,
                footerState.channelId,
                BlockMenuAction(menuId, context)
            )
        }
    }
}
