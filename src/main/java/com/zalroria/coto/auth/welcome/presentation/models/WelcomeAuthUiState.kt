/*
 * Immutable UI state implementing State, holding terms and privacy-policy URLs and flags for
 * showing each sheet.
 */
package com.zalroria.coto.auth.welcome.presentation.models

import com.zalroria.coto.presentation.general.models.State

data class WelcomeAuthUiState(
    override val id: String = "",
    val termsAndConditionUrl: String = "",
    val privacyPolicyUrl: String = "",
    val shouldShowTermsAndConditionSheet: Boolean = false,
    val shouldShowPrivacyPolicySheet: Boolean = false
) : State {
    companion object {
        /**
         * Default instance: every string empty, both sheet flags false.
         */
        val EMPTY = WelcomeAuthUiState()
    }
}
