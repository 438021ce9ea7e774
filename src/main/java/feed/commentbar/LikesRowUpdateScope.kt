/*
 * Captures count, feedType and modifier at construction, and passes exactly those values to
 * CommentCountLabel each time the object is invoked as a composable lambda.
 */
package feed.commentbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType

// Re-runs CommentCountLabel when its composition scope restarts.
class LikesRowUpdateScope(private val count: Int?,
		private val feedType: FeedType,
		private val modifier: Modifier,
		private val changed: Int,
		private val changed1: Int) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		CommentCountLabel(count, feedType, modifier)
	}
}
