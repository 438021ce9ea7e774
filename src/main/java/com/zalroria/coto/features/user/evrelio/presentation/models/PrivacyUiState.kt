/*
 * Immutable UI state for a privacy options screen, combining the option list, loading and
 * next-button flags, a validation event, and history-screen and contact-sync choices.
 */
package com.zalroria.coto.features.user.evrelio.presentation.models

import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.presentation.general.models.State
import username.validation.ValidationState

/**
 * Defaults give the initial state: empty id and options, not loading, next disabled,
 * ValidationState.None, three indicators, contact sync on.
 */
data class PrivacyUiState(
    override val id: String = "",
    val privacyOptionList : List<PrivacyOption> = emptyList(),
    val isLoading: Boolean = false,
    val canEnableNextButton: Boolean = false,

    val screenEvent: ValidationState = ValidationState.None,

    val numberOfIndicators: Int = 3,
    val shouldShowHistorySettingsScreen: Boolean = false,
    val syncContacts: Boolean = true,
) : State
