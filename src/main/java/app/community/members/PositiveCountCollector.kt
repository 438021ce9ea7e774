package app.community.members

import kotlinx.coroutines.flow.FlowCollector

/** Triggers a refresh for every positive count emitted by the upstream flow. */
internal class PositiveCountCollector(private val onPositive: () -> Unit) :
    FlowCollector<Long> {
    /**
     * Zero and negative counts are ignored. Each positive emission triggers once.
     */
    override suspend fun emit(value: Long) {
        if (value > 0L) onPositive()
    }
}
