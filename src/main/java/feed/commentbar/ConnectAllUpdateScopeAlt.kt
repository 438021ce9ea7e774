package feed.commentbar

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.Unit
import kotlin.jvm.functions.Function2

// Re-runs LikeCountLabel when its composition scope restarts.
class ConnectAllUpdateScopeAlt(private val showLikes: Boolean?,
		private val count: Int?,
		private val showConnect: Boolean?,
		private val modifier: Modifier,
		private val changed: Int,
		private val changed1: Int) : Function2<Composer, Int, Unit> {
	/**
	 * Passes the stored changed flags with the low bit set, so LikeCountLabel runs again instead
	 * of skipping.
	 */
	override fun invoke(composer: Composer, unused: Int) {
		LikeCountLabel(showLikes, count, showConnect, modifier, composer, (changed) or 0b0000_0001, changed1)
		return Unit
	}
}
