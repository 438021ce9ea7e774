/*
 * Drives a screen where the user picks one profile visibility option and saves it. All screen
 * state lives in one MutableStateFlow. Loading, back and save each launch a coroutine on the main
 * dispatcher that runs LoadVisibilityOptions, VisibilityBackClick or SaveVisibilityOption, passing
 * this view model to it. Selecting an option only rewrites the local list, and onFailure clears
 * loading and attaches an error event.
 */
package com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.userprofile.visibility.presentations.models.UserProfileVisibilityUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.navigation.NavigationRouter
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import personalize.usecases.GetPrivacyOptionListUseCase
import personalize.usecases.SetPrivacyStateUseCase
import world.eve.coto.R
import javax.inject.Inject
import userprofile.visibility.coroutines.LoadVisibilityOptions
import userprofile.visibility.coroutines.SaveVisibilityOption
import userprofile.visibility.coroutines.VisibilityBackClick

@HiltViewModel
class UserProfileVisibilityViewModel @Inject constructor(
    val visibilityUseCase: GetPrivacyOptionListUseCase,
    val profileRepository: SetPrivacyStateUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
) : ViewModel() {

    val uiState = MutableStateFlow(UserProfileVisibilityUiState.EMPTY)

    init {
        // Loading is set before the coroutine starts, so the first state collectors see is already
        // loading. In this class, only onFailure clears it.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            LoadVisibilityOptions(this@UserProfileVisibilityViewModel)()
        }
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) { VisibilityBackClick(this@UserProfileVisibilityViewModel)() }
    }

    /** Selects one option (by its id) and enables saving. */
    fun onVisibilityOptionSelected(id: String) {
        // Only options whose id equals the given id are marked selected. For ids "1","2","3",
        // selecting "2" gives false,true,false. An unknown id clears every option but still
        // enables saving.
        uiState.update { state ->
            state.copy(
                privacyOptionList = state.privacyOptionList.map { it.copy(isSelected = it.id == id) },
                isSaveButtonEnabled = true,
            )
        }
    }

    /** Saves the selected option (PATCH api/users/{id}/privacies), then goes back. */
    fun onSaveClicked() {
        // If no option is selected, the method returns without changing the state.
        val selected = uiState.value.privacyOptionList.firstOrNull { it.isSelected } ?: return
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The id must be numeric text: "2" becomes 2, while a non-numeric id makes toInt throw
            // NumberFormatException.
            SaveVisibilityOption(this@UserProfileVisibilityViewModel, selected.id.toInt())()
        }
    }

    /**
     * A null message becomes the empty string, and the fixed server error resource is always
     * attached.
     */
    fun onFailure(errorMessage: String?) {
        uiState.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = errorMessage.orEmpty(),
                ),
            )
        }
    }
}
