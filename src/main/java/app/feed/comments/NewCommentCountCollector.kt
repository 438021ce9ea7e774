/*
 * Refreshes the given paged comment list whenever a collected count is positive; zero and negative
 * counts are ignored.
 */
package app.feed.comments

import androidx.paging.compose.LazyPagingItems
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import kotlinx.coroutines.flow.FlowCollector

class NewCommentCountCollector (
    private val pagingData: LazyPagingItems<PostCommentState>
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // So the default MutableStateFlow(0L) never triggers a refresh.
        if (value > 0)
            pagingData.refresh()
    }
}
