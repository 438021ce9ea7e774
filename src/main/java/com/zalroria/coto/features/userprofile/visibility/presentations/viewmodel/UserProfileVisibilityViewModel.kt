package com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.userprofile.visibility.presentations.models.UserProfileVisibilityUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import community.CommunityNetworkApi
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
import androidx.constraintlayout.compose.Visibility

@HiltViewModel
class UserProfileVisibilityViewModel @Inject constructor(
    private val visibilityUseCase: GetPrivacyOptionListUseCase,
    val profileRepository: SetPrivacyStateUseCase,
    private val settingsRepository: CommunityNetworkApi,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
) : ViewModel() {

    val uiState = MutableStateFlow(UserProfileVisibilityUiState.EMPTY)

    init {
        // Loading is raised before the launch, so the first collector already sees it; only the
        // success path or onFailure clears it.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            visibilityUseCase()
                .on<Success<List<Visibility>, SettingsError.Success>> { success ->
                    val visibilityOptions = success.info
                    // Options are published while isLoading is still true, before the selected
                    // visibility is looked up.
                    uiState.update { it.copy(visibilityOptions = visibilityOptions) }
                    // Takes the first true element; visualState becomes null when none is true,
                    // including for an empty result.
                    val visibilityState = settingsRepository
                        .getUserProfileVisibility()
                        .firstOrNull { isSelected -> isSelected }

                    uiState.update {
                        it.copy(
                            isLoading = false,
                            visualState = visibilityState,
                        )
                    }
                }.on<Failure<Throwable>> {
                    onFailure(it.info.message)
                }
                .onError(::onFailure)
        }
    }

    /**
     * Always clears isLoading; a null message becomes an empty param.
     */
    fun onFailure(errorMessage: String?) {
        uiState.update {
            it.copy(
                isLoading = false,
                errorState = ScreenEvent2.ErrorStateMessage(
                    errorMessage = R.string.server_error_message,
                    param = errorMessage.orEmpty(),
                ),
            )
        }
    }
}
