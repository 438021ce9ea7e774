/*
 * UI state for the welcome landing screen; every field has a default, and EMPTY is that
 * all-default instance.
 */
package com.zalroria.coto.features.user.torlazo.presentation.models

import com.zalroria.coto.presentation.general.models.State

data class WelcomeLandingUiState(
    override val id: String = "",
    val imageUrl: String = "",
    val isDescRequired: Boolean = false
) : State {
    companion object {
        val EMPTY = WelcomeLandingUiState()
    }
}
