/*
 * Hilt-injected view model for Gmail login that receives a dispatcher provider, an optional auth
 * session provider and an analytics tracker, and keeps the screen's state in a mutable state flow.
 */
package com.zalroria.coto.auth.gmaillogin.presentation.viewmodel

import app.auth2.AuthSessionProvider
import app.gmaillogin.GmailLoginEventBase
import com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.models.GmailLoginUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import app.tracking.AnalyticsTracker

@HiltViewModel
class GmailViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val authRepository: AuthSessionProvider?,
    val tracker: AnalyticsTracker,
) : GmailLoginEventBase() {

    /**
     * Starts from the all-default state; being internal, only this module can read or replace it.
     */
    internal val uiState: MutableStateFlow<GmailLoginUiState> = MutableStateFlow(GmailLoginUiState())

}
