/*
 * Atomically sets the Gmail view model's screen event to Loading and leaves the rest of its UI
 * state unchanged.
 */
package app.gmaillogin

import app.login.UiState2

import com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl

import kotlinx.coroutines.flow.update

class GmailScreenEventsShownContinuation(
    val viewModel: GmailViewModelImpl,
) {
    operator fun invoke() {
        viewModel.uiState.update {
            it.copy(screenEvent = UiState2.Loading)
        }
    }
}
