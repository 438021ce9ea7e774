/*
 * A MediatorLiveData that restores serialized effects once arMasksData has emitted and setEffects
 * has supplied a list, in either order; whichever of the two happens later runs the restore.
 * Sources are observed only while this LiveData has active observers, so mask emissions go
 * unnoticed until something observes it.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.veui.domain.SerializableEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams

/**
 * Restores serialized effects once the AR masks are loaded and emits an event when done.
 */
internal class EditorViewModelMaskEffectsDeserialization(
    private val viewModel: EditorViewModel
) : MediatorLiveData<Event<Unit>>() {

    private var effectsToRestore: List<SerializableEffectParams>? = null
    private var isMasksLoaded = false

    init {
        addSource(viewModel.arEffectHandler.arMasksData) {
            isMasksLoaded = true
            checkForCompletion()
        }
    }

    private fun checkForCompletion() {
        val effectsToRestore = effectsToRestore
        if (isMasksLoaded && effectsToRestore != null) {
            // Every entry is cast to SerializableTimedEffectParams, and entries that
            // convertToTypedEffect maps to null are dropped.
            val effects: List<TypedTimedEffect<*>> = effectsToRestore.mapNotNull { params ->
                viewModel.convertToTypedEffect(params as SerializableTimedEffectParams)
            }
            for (effect in effects) {
                viewModel.actionEffectsHelper?.put(effect.drawable, effect.drawable.type)
            }
            viewModel.effectsRepository.addEffects(effects)
            // Clearing the list keeps later mask emissions from restoring and adding the same
            // effects again.
            this.effectsToRestore = null
            // Each later setEffects call restores its effects and emits again.
            value = Event(Unit)
        }
    }

    fun setEffects(effects: List<SerializableEffectParams>) {
        effectsToRestore = effects
        checkForCompletion()
    }
}
