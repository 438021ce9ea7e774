/*
 * Tracks which LUT effect is selected from a list and publishes that state as LiveData.
 * submitLutsEffects rebuilds the list with the normal effect first, followed by the effects of the
 * LUT type, ordered by the order provider and capitalized. Most selection changes post a fresh
 * checkable list, plus a flag that is true when the selection is not the normal effect. prepare
 * and resetLastLutEffect return the selection to the normal effect.
 */
package com.fenriro.sdk.core.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.sortWithOrder

open class BaseArEffectHandler(
    val context: Context,
    val lutEffectTypeId: Int,
    val colorFilterOrderProvider: OrderProvider
) {

    val luts = mutableListOf<ArEffect>()
    val checkableLutsData = MutableLiveData<List<CheckableArEffect>>()
    val lutEffectAppliedData = MutableLiveData<Boolean>()

    /**
     * Comparisons with this value use ==, so any effect equal to it in every field also counts as
     * no effect applied.
     */
    val normalLutEffect: ArEffect by lazy {
        ArEffect(typeId = lutEffectTypeId)
    }

    var lastLutEffect: ArEffect = normalLutEffect
        private set

    fun prepare() {
        lastLutEffect = normalLutEffect
    }

    fun postCheckableLuts() {
        checkableLutsData.postValue(
            mapToCheckableList(luts, lastLutEffect, normalLutEffect)
        )
        // postValue allows calls from any thread; observers see the value later on the main
        // thread.
        lutEffectAppliedData.postValue(lastLutEffect != normalLutEffect)
    }

    fun toggleLastLutEffect(checkableEffect: CheckableArEffect) {
        // Tapping the checked effect reverts to normal; tapping an unchecked effect selects it.
        lastLutEffect = if (checkableEffect.checked) {
            normalLutEffect
        } else {
            checkableEffect.arEffect
        }
        postCheckableLuts()
    }

    fun submitLutsEffects(effectsList: List<ArEffect>) {
        luts.clear()

        // Add normal effect as first element
        luts.add(normalLutEffect)

        // Add lut effects in the provided order, with capitalized names
        luts.addAll(
            effectsList
                .filter { it.typeId == lutEffectTypeId }
                .sortWithOrder(colorFilterOrderProvider.provide()) { it.name }
                .map { it.copy(name = it.name.replaceFirstChar { fc -> fc.titlecase() }) }
        )

        postCheckableLuts()
    }

    fun resetLastLutEffect() {
        lastLutEffect = normalLutEffect
        postCheckableLuts()
    }

    /**
     * Unlike the other setters, this does not post, so observers see the change only after the
     * next postCheckableLuts.
     */
    fun setLastLutEffect(checkableEffect: CheckableArEffect) {
        lastLutEffect = checkableEffect.arEffect
    }

    fun isLutEffectApplied(): Boolean {
        return lastLutEffect != normalLutEffect
    }

    protected companion object {
        internal const val TAG = "BaseArEffectHandler"
    }

    fun mapToCheckableList(
        list: List<ArEffect>,
        last: ArEffect?,
        uncheckableEffect: ArEffect,
        downloadingEffects: List<String>? = null
    ): List<CheckableArEffect> =
        list.map {
            // The flags passed are: equal to last, equal to uncheckableEffect, and name listed in
            // downloadingEffects, which is false when that list is null.
            CheckableArEffect(
                it,
                it == last,
                it == uncheckableEffect,
                downloadingEffects?.contains(it.name) ?: false
            )
        }
}
