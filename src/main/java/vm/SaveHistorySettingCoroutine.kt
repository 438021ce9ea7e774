/*
 * Saves the history-tracking choice and drives the history screen's state through the save.
 * Loading is set before the repository call, so the screen can show progress while the write runs
 * on the IO dispatcher.
 */
package vm

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.result.Result2
import app.general.extensions.ScreenEvent2
import world.eve.coto.R
import navigation.toDestination

/**
 * Body of `UserProfileHistoryViewModelImpl.onSaveClicked()` for the chosen setting: stores it on the
 * IO dispatcher, then shows a confirmation and navigates back, or reports the error.
 */
public class SaveHistorySettingCoroutine(
    private val viewModel: UserProfileHistoryViewModelImpl,
    private val enabled: Boolean,
) {
  public suspend operator fun invoke() {
    viewModel.uiState.update { it.copy(isLoading = true) }

    val historyRepository = viewModel.historyRepository
    val result =
        withContext(historyRepository.dispatcherProvider.io) {
          historyRepository(enabled)
        }

    when (result) {
      is Result2.Success -> {
        // The success message is sent through the ErrorStateMessage event type, using the
        // save_success string.
        viewModel.uiState.update {
          it.copy(isLoading = false, screenEvent = ScreenEvent2.ErrorStateMessage(R.string.save_success))
        }
        // Back navigation is launched in viewModelScope on the main dispatcher, so invoke returns
        // without waiting for it to finish.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
          viewModel.navigator.navigate(Screen.Back().toDestination())
        }
      }
      is Result2.Failure -> viewModel.handleError(result.error)
    }
  }
}
