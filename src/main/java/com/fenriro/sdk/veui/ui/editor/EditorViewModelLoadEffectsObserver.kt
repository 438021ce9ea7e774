package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.Observer
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.veui.ui.EffectsData
import kotlin.jvm.internal.Ref

/**
 * Publishes AR masks sorted by their initial order; only the first update asks to scroll to the first item.
 */
internal class EditorViewModelLoadEffectsObserver(
    private val viewModel: EditorViewModel,
    private val initialMasksOrder: List<String>,
    private val scrollToFirst: Ref.BooleanRef
) : Observer<List<Effect>> {

    override fun onChanged(value: List<Effect>) {
        val effectsData = viewModel.effectsData
        // Each update is reordered by where its titles sat in the first received list.
        val sortedEffects = value.sortWithOrder(initialMasksOrder) { effect -> effect.title }
        effectsData.value = EffectsData(sortedEffects, scrollToFirst.element)
        // Cleared after the first publish so later mask updates keep the user's scroll position.
        scrollToFirst.element = false
    }
}
