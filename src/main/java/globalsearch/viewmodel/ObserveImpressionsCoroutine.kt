package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.google.android.gms.internal.icing.x2_2

internal class ObserveImpressionsCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    /**
     * Suspends while the events flow is collected; each scroll event is logged under its own post
     * ID.
     */
    suspend operator fun invoke() {
        x2_2.b(viewModel.cachedConfigs.events).collect { scroll ->
            viewModel.tracker.logEvent(
                eventName = "scroll_content_consumption",
                properties = scroll.eventsMap,
                scopeKey = scroll.postId,
                forceFluxo = true,
            )
        }
    }
}
