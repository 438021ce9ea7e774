/*
 * Passes one stored scroll impression to the post cache when invoked, suspending until the cache
 * returns.
 */
package searchpost

import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import feed.impression.ScrollEvent

class ItemImpressionHandler(private val viewModel: SearchPostViewModelImpl, private val impression: ScrollEvent) {

  suspend operator fun invoke() = viewModel.postCache.onImpression(impression)
}
