/*
 * Edits a community's title, description, cover and avatar. It loads the community by the
 * saved-state id into state as both community (the server copy) and changedCommunity (the working
 * copy). Input callbacks change only the working copy and the pending image URIs, then call
 * checkForChange to set the name flags. saveCommunityData sends a title and description update and
 * uploads each chosen image in separate coroutines. Each success writes the returned community
 * back and calls checkForChange(true), which navigates back once nothing differs.
 */
package com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.community.coroutines.UpdateCommunityTitleAndDescriptionTask
import app.community.usecase.CommunityBanSource
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.UploadCommunityImageUseCase
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2 as Result
import app.event.CommunityEvent
import app.textfield.InputField
import app.general.extensions.Resource as Resources
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.navigation.NavigationRouter

import savedstate.savedStateFlow

import com.zalroria.coto.apis.community.main.domain.models.ImageType
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.apis.community.main.domain.models.UploadImageQueryParams
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.features.communityprofile.editprofile.presentation.models.EditCommunityProfileState
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen


import dagger.hilt.android.lifecycle.HiltViewModel

import flow.Emitter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import javax.inject.Inject

import usecase2.TokenUseCaseFactory

import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
class EditCommunityProfileViewModelImpl @Inject internal constructor(
    private val communityEventBus: Emitter<CommunityEvent>,
    savedStateHandle: SavedStateHandle,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val nameAndDescriptionInputValidator: TokenUseCaseFactory,
    private val getCommunityByIdUseCase: GetCommunityUseCase,
    private val uploadCommunityImageUseCase: UploadCommunityImageUseCase,
    private val updateCommunityDataUseCase: CommunityBanSource,
    private val resourcesProvider: Resources,
) : EditCommunityProfileViewModel() {

    override val state = MutableStateFlow(EditCommunityProfileState())
    /**
     * Its value is read once in init and again at each save or upload.
     */
    private val communityId = savedStateHandle.savedStateFlow(viewModelScope, "community_id", "")

    init {
        observerCommunityEventbus()
        // Runs after the bus collector is launched. Both paths write through
        // onSuccessGetCommunity, so whichever finishes last sets the state.
        getCommunityDetails(communityId.value)
    }


    private fun checkForChange(isFromApi: Boolean = false) {
        viewModelScope.launch(dispatcherProvider.main) {
            // Fire-and-forget: the comparison below runs at once, without waiting for the emit.
            communityEventBus.emit(CommunityEvent.Empty2)
        }
        // "No change" means the trimmed server title and description equal the working copy and no
        // image is pending. Example: server title "Hikers", typed "Hikers", no images, so both
        // flags are false. Typed "H" instead: the length of 1 is outside 2..30, so isNameInvalid
        // becomes true.
        if (state.value.community?.title?.trim() == state.value.changedCommunity?.title &&
            state.value.community?.subTitle?.trim() == state.value.changedCommunity?.subTitle &&
            state.value.newProfileImageUri.isEmpty() &&
            state.value.newCoverImageUri.isEmpty()
        ) {
            state.update { it.copy(isNameValid = false, isNameInvalid = false) }
            // After a save, this goes back only once everything matches. If a cover upload is
            // still running, newCoverImageUri is non-empty and the screen stays.
            if (isFromApi) {
                onBackClicked()
            }
        } else {
            // Trimmed, so "  ab  " counts as 2 characters and is valid.
            val length = state.value.communityNameInput.value.trim().length
            if (length in COMMUNITY_NAME_MIN_LENGTH..COMMUNITY_NAME_MAX_LENGTH) {
                state.update { it.copy(isNameValid = true, isNameInvalid = false) }
            } else {
                state.update { it.copy(isNameValid = false, isNameInvalid = true) }
            }
        }
    }


    private fun getCommunityDetails(communityId: String) {
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result = getCommunityByIdUseCase.getCommunity(communityId)) {
                is Result.Success -> {
                    val community = result.value
                    // A successful call with no community only stops loading, and the state keeps
                    // its defaults.
                    if (community != null) {
                        onSuccessGetCommunity(community)
                    } else {
                        state.update { it.copy(isLoading = false) }
                    }
                }

                is Result.Failure -> onFailure(result.error.message)
            }
        }

    }

    private fun observerCommunityEventbus() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Only CommunityLoaded with a non-null community is handled. It overwrites the working
            // copy and inputs, which discards unsaved edits.
            communityEventBus.flow.collect { event ->
                when (event) {
                    is CommunityEvent.CommunityLoaded -> event.community?.let {
                        onSuccessGetCommunity(it)
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * Always sets error with the server error string and the message, or "" when the message is
     * null. The name field's error is set only when shouldUpdateTitleError is true.
     */
    private fun onFailure(errorMessage: String? = null, shouldUpdateTitleError: Boolean = false) {
        state.update {
            it.copy(
                isLoading = false,
                error = ScreenEvent.ErrorStateMessage(
                    R.string.server_error_message,
                    errorMessage ?: ""
                )
            )
        }
        if (shouldUpdateTitleError) {
            state.update {
                it.copy(communityNameInput = it.communityNameInput.copy(error = errorMessage))
            }
        }
    }

    /**
     * Both copies start equal, so checkForChange sees no change until the user edits something.
     */
    internal fun onSuccessGetCommunity(community: Community) {
        state.update {
            it.copy(
                community = community,
                changedCommunity = community,
                isLoading = false,
                communityNameInput = it.communityNameInput.copy(value = community.title),
                communityDescriptionInput = it.communityDescriptionInput.copy(value = community.subTitle),
            )
        }
    }


    private fun updateCommunityTitleAndDescription() {
        state.update { it.copy(isLoading = true) }
        // Title and description are read before the coroutine starts, so edits typed during the
        // request are not sent.
        val title = state.value.changedCommunity?.title ?: ""
        val description = state.value.changedCommunity?.subTitle ?: ""
        val updateParams =
            UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams(title, description)
        viewModelScope.launch(dispatcherProvider.main) {
            val id = communityId.value
            val repository = updateCommunityDataUseCase.repository
            // The update request runs on the repository's IO dispatcher
            when (val result =
                withContext(
                    repository.dispatcherProvider.io,
                    UpdateCommunityTitleAndDescriptionTask(repository, id, updateParams, null)
                )) {
                is Result.Success -> {
                    state.update {
                        it.copy(
                            community = result.value,
                            changedCommunity = result.value,
                            isLoading = false
                        )
                    }
                    checkForChange(true)
                }

                is Result.Failure -> {
                    val error = result.error
                    // Generic API errors carry a nested error, whose message is also shown on the
                    // name input. Other errors only set the screen error.
                    if (error is ErrorState.GenericApiError) {
                        onFailure(
                            error.error.message,
                            true
                        )
                    } else {
                        onFailure(errorMessage = error.message)
                    }
                }
            }
        }
    }


    private fun uploadCommunityImage(type: ImageType, imageUri: String) {
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            val queryParams = UploadImageQueryParams(type, imageUri, communityId.value)
            when (val result = uploadCommunityImageUseCase.uploadImage(queryParams)) {
                is Result.Success -> {
                    val community = result.value
                    state.update {
                        // Only the URI of the uploaded type is cleared, so the other pending image
                        // still counts as a change. The working copy is left as it was.
                        when (type) {
                            ImageType.COVER -> it.copy(
                                community = community,
                                isLoading = false,
                                newCoverImageUri = ""
                            )

                            ImageType.AVATAR -> it.copy(
                                community = community,
                                isLoading = false,
                                newProfileImageUri = ""
                            )
                        }
                    }
                    checkForChange(true)
                }

                is Result.Failure -> onFailure(result.error.message)
            }
        }
    }

    /**
     * Restores the working copy and both inputs from the server copy, clears the name error and
     * drops pending images. If community is null, the inputs become empty.
     */
    fun discardEditedData() {
        state.update {
            it.copy(
                changedCommunity = it.community,
                newProfileImageUri = "",
                newCoverImageUri = "",
                isNameValid = false,
                isNameInvalid = false,
                communityNameInput = it.communityNameInput.copy(value = it.community?.title ?: "", error = null),
                communityDescriptionInput = it.communityDescriptionInput.copy(value = it.community?.subTitle ?: "")
            )
        }
    }

    fun onBackClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onCommunityDescriptionEntered(desc: String) {
        // Text over 2000 characters after trimming leaves the state unchanged, but checkForChange
        // still runs. The working copy stores the trimmed text, while the input keeps what was
        // typed.
        if (desc.trim().length <= 2000) {
            state.update {
                val trimmedValue = desc.trim()
                it.copy(
                    changedCommunity = it.changedCommunity?.copy(subTitle = trimmedValue),
                    communityDescriptionInput = it.communityDescriptionInput.copy(value = desc)
                )
            }
        }
        checkForChange()
    }

    /**
     * With a non-empty server title, the empty name makes checkForChange set isNameInvalid, since
     * 0 is below the minimum of 2.
     */
    fun onCommunityNameCleared() {
        state.update {
            it.copy(
                changedCommunity = it.changedCommunity?.copy(title = ""),
                communityNameInput = it.communityNameInput.copy(value = "")
            )
        }
        checkForChange()
    }

    fun onCommunityNameEntered(communityName: String) {
        // 2 until 31 is the same range as 2..30, and the error text is set for lengths outside it.
        // The name is stored untrimmed in both the working copy and the input.
        val error = if (communityName.length in COMMUNITY_NAME_MIN_LENGTH until (COMMUNITY_NAME_MAX_LENGTH + 1)) null
        else resourcesProvider.getString(R.string.community_create_name_assist)
        val input = InputField(value = communityName, error = error)

        state.update {
            it.copy(
                changedCommunity = it.changedCommunity?.copy(title = communityName),
                communityNameInput = input
            )
        }
        checkForChange()
    }

    fun onCoverImageSelected(imageUri: String) {
        state.update { it.copy(newCoverImageUri = imageUri) }
        checkForChange()
    }

    fun onProfileImageSelected(imageUri: String) {
        state.update { it.copy(newProfileImageUri = imageUri) }
        checkForChange()
    }

    fun openEditCategorySubCategory() {
        viewModelScope.launch(dispatcherProvider.main) {
            // Passes the loaded community's id, or "" before it has loaded, along with the
            // EDIT_COMMUNITY_CATEGORY_SELECTION origin.
            navigator.navigate(
                Screen.CommunityCategory().toDestination(mapOf(
                        "community_id" to (state.value.community?.id ?: ""),
                        "from_type" to FromType.EDIT_COMMUNITY_CATEGORY_SELECTION.value
                    ))
            )
        }
    }

    fun saveCommunityData() {
        // An update is sent when the title or the description differs from the trimmed server
        // copy. For example, choosing only a new cover sends no update, just an upload.
        if (state.value.community?.title?.trim() == state.value.changedCommunity?.title) {
            if (state.value.community?.subTitle?.trim() != state.value.changedCommunity?.subTitle) {
                updateCommunityTitleAndDescription()
            }
        } else {
            updateCommunityTitleAndDescription()
        }

        // Uploads run independently of the update and of each other, so up to three requests can
        // be in flight. Each one sets isLoading to false when it finishes.
        if (state.value.newCoverImageUri.isNotEmpty()) {
            uploadCommunityImage(ImageType.COVER, state.value.newCoverImageUri)
        }

        if (state.value.newProfileImageUri.isNotEmpty()) {
            uploadCommunityImage(ImageType.AVATAR, state.value.newProfileImageUri)
        }
    }


    companion object {
        /**
         * Both bounds are inclusive: names of 2 to 30 characters are valid.
         */
        private const val COMMUNITY_NAME_MAX_LENGTH = 30
        private const val COMMUNITY_NAME_MIN_LENGTH = 2
    }
}
