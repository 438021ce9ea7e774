/*
 * Drives a screen where the user picks one history option and saves it. On creation it marks the
 * state as loading and runs a load coroutine on the main dispatcher, sending any exception to
 * handleError. Selecting an option rewrites the list so only the matching id stays selected.
 * Saving passes whether that id equals HistorySetting.KEEP's value to a save coroutine. All screen
 * data lives in the single uiState flow, and both coroutines receive this view model itself.
 */
package com.zalroria.coto.features.userprofile.history.presentations.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.userprofile.history.presentations.models.UserProfileHistoryUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import app.injection5.InjectedPresenter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import personalize.usecases.GetHistoryOptionListUseCase
import personalize.usecases.SetCanKeepHistoryUseCase
import vm.BaseViewModel
import vm.LoadHistoryDataCoroutine
import vm.SaveHistorySettingCoroutine
import com.zalroria.coto.domain.models.user.HistorySetting
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import world.eve.coto.R

@HiltViewModel
class UserProfileHistoryViewModelImpl @Inject constructor(
    val historyRepository: SetCanKeepHistoryUseCase,
    val userSession: GetHistoryOptionListUseCase,
    private val errorMapper: InjectedPresenter,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,

    ) : BaseViewModel() {

    /**
     * Starts from EMPTY; every change goes through update on this one flow.
     */
    val uiState: MutableStateFlow<UserProfileHistoryUiState> =
        MutableStateFlow(UserProfileHistoryUiState.EMPTY)

    init {
        // Loading is set before the launch, so the first state after EMPTY already shows the
        // spinner.
        uiState.update { state ->
            state.copy(isLoading = true)
        }
        viewModelScope.launch(dispatcherProvider.main) {
            // Loads the history options; failures end up in the error state
            try {
                // The options, with the user's current setting selected.
                LoadHistoryDataCoroutine(this@UserProfileHistoryViewModelImpl)()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) { navigator.navigate(Screen.Back().toDestination()) }
    }

    /** Selects one option (by its id) and enables saving. */
    fun onHistoryOptionSelected(id: String) {
        // Example: ids a, b and c with "b" chosen leave only b selected. An id that matches none
        // leaves every option unselected, yet saving is still enabled.
        uiState.update { state ->
            state.copy(
                historyOptionList = state.historyOptionList.map { it.copy(isSelected = it.id == id) },
                isSaveButtonEnabled = true,
            )
        }
    }

    /** Saves the selected option (PATCH api/users/{id}/histories), then goes back. */
    fun onSaveClicked() {
        // With nothing selected, this returns without launching the save.
        val selected = uiState.value.historyOptionList.firstOrNull { it.isSelected } ?: return
        viewModelScope.launch(dispatcherProvider.main) {
            // The flag is true only for the KEEP value; any other selected id sends false.
            SaveHistorySettingCoroutine(this@UserProfileHistoryViewModelImpl, selected.id == HistorySetting.KEEP.value)()
        }
    }

    fun handleError(e: Throwable) {
        // A GenericApiError takes its text from its nested error, while any other throwable uses
        // its own message.
        val errorMsg = if (e is ErrorState.GenericApiError) {
            e.error.message
        } else {
            e.message
        }
        // The string resource stays fixed and the message travels with it, with null turned into
        // an empty string.
        uiState.update { state ->
            state.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(R.string.server_error_message, errorMsg  ?: "")
            )
        }
    }
}
