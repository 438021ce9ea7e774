/*
 * Drives the community name and description step of community creation by rewriting one
 * MutableStateFlow of CreateCommunityUiState on each input callback and recomputing enableNext and
 * the name assist text. onNextClicked emits a next event, tracks it, sets loading, then validates
 * the stored name through the injected use case. On success the name is either flagged as taken or
 * the app navigates to type selection. On failure a server error event is raised. The UI should
 * call onScreenEventsShown after handling screenEvent so it returns to NoEvent.
 */
package com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.community.main.domain.models.ValidateCommunity
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import app.community.usecase.CommunityMediaSource
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result2
import timber.log.Timber
import app.tracking.AnalyticsTracker
import usecase2.TokenUseCaseFactory
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class CreateCommunityViewModelImpl @Inject constructor(
    private val navigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val nameAndDescriptionInputValidator: TokenUseCaseFactory,
    private val tracker: AnalyticsTracker,
    private val validateCommunityUseCase: CommunityMediaSource,
) : CreateCommunityViewModel() {

    /**
     * Overriding with MutableStateFlow lets this class write state directly; it starts from
     * CreateCommunityUiState.EMPTY.
     */
    override val state = MutableStateFlow<CreateCommunityUiState>(CreateCommunityUiState.EMPTY)

    /**
     * Copies the availability and joining selections and their names from communityState into
     * createCommunityInfo, so the info carried forward matches the current choices.
     */
    fun updateSelectionType() {
        state.update {
            it.copy(
                createCommunityInfo = it.createCommunityInfo.copy(
                    communityType = state.value.communityState.availabilitySelectedItem,
                    joiningType = state.value.communityState.joiningSelectedItem,
                    communityTypeName = state.value.communityState.availabilitySelectedName,
                    joiningTypeName = state.value.communityState.joiningSelectedName
                )
            )
        }
    }


    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * An empty field disables Next but shows no assist error.
     */
    fun onCommunityNameCleared() {
        state.value = state.value.copy(
            createCommunityInfo = state.value.createCommunityInfo.copy(
                communityName = ""
            ),
            enableNext = false,
            isCommunityNameAssistError = false
        )
    }


    fun onCommunityNameEntered(name: String) {
        // A name is valid when its trimmed length is between 2 and 30 characters
        val isCommunityNameValid = name.trim().length in 2..30
        val communityNameAssist = getCommunityNameAssistOrNull(
            isCommunityNameValid
        )

        // An invalid entry keeps the previously stored name: typing "a" after "ab" leaves "ab"
        // stored, with Next disabled and assist text shown. Valid names are stored trimmed, so "
        // Club " becomes "Club".
        state.update {
            it.copy(
                createCommunityInfo = if (isCommunityNameValid) {
                    it.createCommunityInfo.copy(
                        communityName = name.trim()
                    )
                } else {
                    it.createCommunityInfo
                },
                enableNext = isCommunityNameValid,
                isCommunityNameAssistError = !isCommunityNameValid,
                communityNameAssistText = communityNameAssist,
            )
        }
    }

    /**
     * Returns null for a valid name, otherwise the name assist string resource.
     */
    private fun getCommunityNameAssistOrNull(
        isCommunityNameValid: Boolean,
    ): Int? {
        return if (isCommunityNameValid) {
            null
        } else {
            R.string.community_create_name_assist
        }
    }

    fun onCommunityDescriptionEntered(desc: String) {

        // A description longer than 2000 trimmed characters is not stored and disables Next, but
        // the length check trims while the stored text keeps its spaces.
        if (desc.trim().length > 2000) {
            state.value = state.value.copy(
                enableNext = false,
            )
        } else {
            // Next is re-derived from the stored name, not from the description. It is enabled
            // only if the name is 2 to 30 characters and the assist text is not the invalid-name
            // message. A taken-name message is a different resource, so it does not block Next
            // here.
            state.value = state.value.copy(
                createCommunityInfo = state.value.createCommunityInfo.copy(
                    description = desc
                ),
                enableNext = state.value.createCommunityInfo.communityName.length in 2..30 &&
                    state.value.communityNameAssistText != R.string.community_create_name_assist,
            )
        }
    }

    /**
     * Stores the image URI without affecting enableNext.
     */
    fun onImageSelected(imageUri: String) {
        state.value = state.value.copy(
            createCommunityInfo = state.value.createCommunityInfo.copy(
                communityImageUri = imageUri
            ),
        )
    }

    private fun onFailure(throwable: Throwable? = null) {

        Timber.e(throwable)
        state.update {
            // A GenericApiError contributes its nested error message, other throwables their own
            // message, and a null or missing message gives an empty string. messageRes always
            // supplies the server error text.
            val errorDetailsValue =
                if (throwable is ErrorState.GenericApiError) throwable.error.message
                    ?: ""
                else throwable?.message ?: ""
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    message = errorDetailsValue,
                    messageRes = R.string.server_error_message
                )
            )
        }
    }

    private fun onValidateCommunitySuccess(validateCommunity: ValidateCommunity) {
        // Clears loading and any earlier assist error first, so a name that was taken before does
        // not stay flagged after a later check.
        state.update {
            it.copy(
                isLoading = false,
                isCommunityNameAssistError = false,
                communityNameAssistText = null,
            )
        }
        // A taken name only shows the assist error and stays on this screen. Otherwise navigation
        // happens inside the coroutine launched on the main dispatcher.
        if (validateCommunity.isCommunityExist) {
            state.update {
                it.copy(
                    isCommunityNameAssistError = true,
                    communityNameAssistText = R.string.oops_community_name_already_taken,
                )
            }
        } else {
            navigator.navigate(Screen.CommunityTypeSelection().toDestination())
        }
    }

    fun onNextClicked() {
        // The next event is emitted before validation starts, so the UI can react while loading.
        state.update {
            it.copy(screenEvent = ScreenEvent2.NextClickedEvent())
        }
        tracker.track("community_name")
        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                it.copy(isLoading = true)
            }
            // Validates the stored trimmed name from state, not the raw field text.
            val communityName: String = state.value.createCommunityInfo.communityName
            when (val it = validateCommunityUseCase(communityName)) {
                is Result2.Success -> {
                    onValidateCommunitySuccess(it.value)
                }
                is Result2.Failure -> onFailure(it.error)
            }
        }
    }

    /**
     * Resetting to NoEvent stops the same event from being handled again when state is collected
     * again.
     */
    fun onScreenEventsShown() {
        state.update {
            it.copy(
                screenEvent = ScreenEvent2.NoEvent
            )
        }
    }
}
