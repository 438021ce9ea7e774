/*
 * Callback that moves the transitions list to the first entry flagged checked in the list captured
 * at construction.
 */
package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

/**
 * Scrolls the transitions list to the checked transition (-1 when none is checked).
 */
internal class ScrollToCheckedTransition(
    private val fragment: VideoTrimmerFragment,
    private val transitions: List<@JvmSuppressWildcards CheckableData<TransitionEffectProvider<EffectDrawable>>>
) : () -> Unit {
    override fun invoke() {
        // indexOfFirst picks the earliest match, so with items 0 and 2 both checked it scrolls to
        // 0.
        fragment.binding.trimmerTransitionsRecyclerView.scrollToPosition(
            transitions.indexOfFirst { it.checked }
        )
    }
}
