/*
 * Immutable UI state for the history screen, with a default for every field, that satisfies State
 * through its id.
 */
package com.zalroria.coto.features.user.evvilio.presentation.models

import com.zalroria.coto.presentation.general.models.State
import username.validation.ValidationState

data class HistoryUiState(
  override val id: String = "",
  val isLoading: Boolean = false,
  val canEnableNextButton: Boolean = false,
  val shouldSaveHistory: Boolean = false,
  val shouldNotSaveHistory: Boolean = false,
  val screenEvent: ValidationState = ValidationState.None,
  val syncContacts: Boolean = true,
  val numberOfIndicators: Int = 3,
) : State
