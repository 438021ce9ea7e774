/*
 * Gmail login screen state; every field has a default, so the no-argument instance has an empty
 * id, no token, no loading and a Loading event.
 */
package com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.models

import com.zalroria.coto.presentation.general.models.State
import app.login.UiState2

internal data class GmailLoginUiState(
    override val id: String = "",
    val token: String? = null,
    val isLoading: Boolean = false,
    val screenEvent: UiState2 = UiState2.Loading,
):State
