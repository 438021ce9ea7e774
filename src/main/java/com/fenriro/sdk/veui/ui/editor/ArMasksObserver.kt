/*
 * One-shot observer that reacts to the first value from the watched LiveData and then stops
 * listening. It takes the received list of effects, orders it downloaded first and keeps only the
 * titles. It then links arMasksData to the view model's effectsData through an
 * EditorViewModelLoadEffectsObserver, sharing a flag that starts as true.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.fenriro.sdk.core.effects.Effect
import kotlin.jvm.internal.Ref

internal class ArMasksObserver(
    private val observed: LiveData<*>,
    private val viewModel: EditorViewModel
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Detaching first means later emissions are ignored, so the source is added to effectsData
        // only once.
        observed.removeObserver(this)

        @Suppress("UNCHECKED_CAST")
        val effects = (value as List<Effect>)
            .sortedWith(DownloadedFirstComparator()).map { it.title }
        // A BooleanRef is a mutable holder, so the observer receiving it can change the flag in
        // place.
        val isEffectDownloaded = Ref.BooleanRef()
        isEffectDownloaded.element = true

        viewModel.effectsData.addSource(
            viewModel.arEffectHandler.arMasksData,
            EditorViewModelLoadEffectsObserver(
                viewModel,
                effects,
                isEffectDownloaded
            )
        )
    }
}
