/*
 * Holds the benefits screen state: the slides plus the back and auth callbacks. Every field has a
 * default, and both callbacks default to lambdas that do nothing, so EMPTY needs no arguments.
 */
package com.zalroria.coto.feature.appbenefits.presentation.models

import com.zalroria.coto.apis.main.domain.models.Slide
import com.zalroria.coto.presentation.general.models.State

data class BenefitScreenUIModel(
    override val id: String = "",
    val benefitsList: List<Slide> = emptyList(),
    val goBack: () -> Unit = {},
    val goToAuth: () -> Unit = {},
) : State {
    companion object {
        val EMPTY = BenefitScreenUIModel()
    }
}
