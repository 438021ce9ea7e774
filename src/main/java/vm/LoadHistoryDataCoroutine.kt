/*
 * Loads the user's history options into the history screen state. The invoke operator calls the
 * view model's userSession. On success it maps each option to a SingleSelectionItem and clears the
 * loading flag. On failure it passes the error to handleError and leaves uiState untouched.
 */
package vm

import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import app.singleselection.SingleSelectionItem

class LoadHistoryDataCoroutine(private val viewModel: UserProfileHistoryViewModelImpl) {
    
    suspend operator fun invoke() {
        when (val result = viewModel.userSession.invoke()) {
            is Result2.Success -> {
                val historyItems = result.value.map { historyOption ->
                    SingleSelectionItem(
                        id = historyOption.id,
                        title = historyOption.title,
                        description = historyOption.description,
                        isSelected = historyOption.isSelected
                    )
                }
                
                // update applies the copy to the current state, so fields other than isLoading and
                // historyOptionList keep their values.
                viewModel.uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        historyOptionList = historyItems
                    )
                }
            }
            is Result2.Failure -> viewModel.handleError(result.error)
        }
    }
}
