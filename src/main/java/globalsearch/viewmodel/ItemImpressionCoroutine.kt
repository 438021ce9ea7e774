/*
 * Passes one scroll impression to cachedConfigs.onImpression and does nothing else.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import feed.impression.ScrollEvent

internal class ItemImpressionCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
    private val impression: ScrollEvent,
) {
    suspend operator fun invoke() {
        viewModel.cachedConfigs.onImpression(impression)
    }
}
