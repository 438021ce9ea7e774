/*
 * Acts as a composable lambda that repeats a LikeCountLabel call with the showLikes, count,
 * showConnect and modifier values fixed at construction.
 */
package feed.commentbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Re-runs LikeCountLabel when its composition scope restarts.
class ConnectAllUpdateScopeAlt2(private val showLikes: Boolean?,
		private val count: Int?,
		private val showConnect: Boolean?,
		private val modifier: Modifier,
		private val changed: Int,
		private val changed1: Int) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		LikeCountLabel(showLikes, count, showConnect, modifier)
	}
}
