package feed.commentbar

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import kotlin.Unit
import kotlin.jvm.functions.Function2

// Re-runs CommentCountLabel when its composition scope restarts.
class LikesRowUpdateScope(private val count: Int?,
		private val feedType: FeedType,
		private val modifier: Modifier,
		private val changed: Int,
		private val changed1: Int) : Function2<Composer, Int, Unit> {
	/**
	 * The unused Int is ignored; the stored changed flags are passed on with the low bit set, so
	 * the restarted call runs rather than skips.
	 */
	override fun invoke(composer: Composer, unused: Int) {
			CommentCountLabel(count, feedType, modifier, composer, (changed) or 0b0000_0001, changed1)
		return Unit
	}
}
