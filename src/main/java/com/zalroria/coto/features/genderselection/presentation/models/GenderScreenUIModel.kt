/*
 * Carries the gender options and a continue callback that takes the chosen gender or null, as
 * screen State.
 */
package com.zalroria.coto.features.genderselection.presentation.models

import com.zalroria.coto.genderselection.main.models.GenderModel
import com.zalroria.coto.presentation.general.models.State

data class GenderScreenUIModel(
    override val id: String = "",
    val genderList: List<GenderModel> = emptyList(),
    val onContinueClick: (GenderModel?) -> Unit = {}
) : State {
    companion object {
        /**
         * Shared default with an empty id, no options and a callback that does nothing.
         */
        val EMPTY: GenderScreenUIModel = GenderScreenUIModel()
    }
}
