package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.Observer
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.ui.EffectsData
import kotlin.jvm.internal.Ref

/**
 * Fills the effects data with the effects of the given type.
 */
internal suspend fun EditorViewModel.loadEffectsOfType(effectTypeId: Int) {
    // Detach any earlier mask source first: re-adding the same source with a new observer makes
    // addSource throw, and other types must not be overwritten by later mask updates.
    effectsData.removeSource(arEffectHandler.arMasksData)
    when (effectTypeId) {
        // AR masks come from live data and keep the order in which they were first received
        1001 -> {
            val arMasksData = arEffectHandler.arMasksData
            // One-shot observer: the first list fixes the title order for all later updates.
            arMasksData.observeForever(ArMasksObserver(arMasksData, this))
        }
        // Visual effects
        2001 -> effectsData.value = EffectsData(visualEffectsAsync.await(), false)
        // Time effects
        2002 -> effectsData.value = EffectsData(timeEffectsAsync.await(), false)
    }
}
