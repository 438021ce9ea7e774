package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.veui.data.aspect.AspectSettings

/**
 * Scrolls the aspects list to the checked aspect (-1 when none is checked).
 */
internal class ScrollToCheckedAspect(
    private val fragment: VideoTrimmerFragment,
    private val aspects: List<@JvmSuppressWildcards CheckableData<AspectSettings>>
) : () -> Unit {
    /**
     * Only the first checked aspect counts, and its list index is used as the adapter position.
     */
    override fun invoke() {
        fragment.binding.trimmerAspectsRecyclerView.scrollToPosition(aspects.indexOfFirst { it.checked })
    }
}
