/*
 * Backs the edit-profile screen: it loads the signed-in user, keeps the saved copy next to an
 * edited copy in one state flow, and saves name, description and avatar changes. Loading runs from
 * init, which fetches the current user id and then the user; that seeds both copies and the input
 * fields and announces the user on the event bus. Each edit handler updates the edited copy and
 * then re-runs checkForChange, which decides whether Save is enabled. Saving sends name and
 * description when they differ, then uploads any picked image. After saving, checkForChange(true)
 * navigates back once the saved and edited copies match and no image is pending.
 */
package com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.userprofile.editprofile.presentation.models.EditUserProfileState
import com.zalroria.coto.presentation.navigation.models.Screen
import app.textfield.InputField
import app.general.extensions.ScreenEvent2 as ScreenEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import flow.Emitter as EventBus
import app.event.UserEvent
import onboarding.FirstTimeProfileRepository as UploadUserImageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.core.result.Result.Failure
import app.core.result.Result.Success
import app.core.result.Result2
import timber.log.Timber
import app.user.injection.SearchUseCase as GetUserUseCase
import usecase2.FlowCursorUseCase as GetCurrentUserIdUseCase
import username.usecase.SetUserNameUseCase
import username.validation.UsernameValidator
import world.eve.coto.R
import javax.inject.Inject
import navigation.toDestination

@HiltViewModel
class EditUserProfileViewModelImpl
    @Inject
    constructor(
        private val navigator: NavigationRouter,
        private val dispatcherProvider: CoroutineDispatcherProvider,
        private val getUser: GetUserUseCase,
        private val getUserIdUseCase: GetCurrentUserIdUseCase,
        private val setUserNameUseCase: SetUserNameUseCase,
        private val uploadUserImageUseCase: UploadUserImageUseCase,
        private val userNameInputValidator: UsernameValidator,
        internal val eventBus: EventBus<UserEvent>,
    ) : EditUserProfileViewModel() {
        // Holds the whole screen state: user is the last saved profile, changedUser the edited
        // one, and newImageUri a picked avatar not yet uploaded. Every change goes through update,
        // so each one applies to the current value.
        override val state = MutableStateFlow(EditUserProfileState())

        // Loading starts as soon as the view model is created, so the screen needs no explicit
        // load call.
        init {
            viewModelScope.launch(dispatcherProvider.main) {
                getUserId()
            }
        }

        // Enables Save only when something differs and the edited name passes the length and
        // pattern test. Example: with the name unchanged and no image picked, Save stays off;
        // picking an image while the edited name has one character also keeps it off, since 1 is
        // outside 2..30. isFromApi is true only after a save or upload, where an unchanged state
        // means the work is done and the screen closes.
        private fun checkForChange(isFromApi: Boolean = false) {
            val userName = state.value.changedUser?.userName ?: ""
            val user = state.value.user

            // A null user, not yet loaded, counts as unchanged, so nothing can be saved before
            // loading finishes.
            if ((user == null || user == state.value.changedUser) && state.value.newImageUri.isNullOrEmpty()) {
                state.update {
                    it.copy(
                        isSaveButtonEnabled = false,
                    )
                }
                if (isFromApi) {
                    onBackClicked()
                }
                return
            } else if (userName.length !in 2..30 || !UsernameValidator.usernamePattern.matcher(userName).matches()) {
                state.update {
                    it.copy(
                        isSaveButtonEnabled = false,
                    )
                }
            } else {
                state.update {
                    it.copy(
                        isSaveButtonEnabled = true,
                    )
                }
            }
            return
        }

        // Fetches the profile and seeds both the saved and edited copies with it, which drops any
        // unsaved edits; the name field's error is cleared and both text fields get the loaded
        // values.
        private suspend fun getUserData(userId: String) {
            state.update {
                it.copy(isLoading = true)
            }

            when (val result = getUser(userId)) {
                is Result2.Success -> {
                    val user = result.value
                    state.update {
                        it.copy(
                            isLoading = false,
                            user = user,
                            changedUser = user,
                            userNameInput = it.userNameInput.copy(
                                value = user.userName,
                                error = null,
                            ),
                            descriptionInput =  it.descriptionInput.copy(value = user.description),
                        )
                    }
                    // Announced only after state is updated, so listeners get the same user the
                    // screen shows.
                    postUserData(user)
                }

                is Result2.Failure -> {
                    val error = result.error
                    // API errors keep their message one level deeper, so the text is read from the
                    // nested error.
                    when (error) {
                        is ErrorState.GenericApiError -> {
                            val errorMessage = error.error.message
                            onFailure(errorMessage)
                        }

                        else -> {
                            val errorMessage = error.message
                            onFailure(errorMessage)
                        }
                    }
                }
            }
        }

        // Resolves the current user id before loading; on failure the screen shows the generic
        // server error with no detail, and loading stops there.
        private suspend fun getUserId() {
            val result =
                when (val result = getUserIdUseCase()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> {
                        onFailure()
                        return
                    }
                }
            getUserData(result)
        }

        // Clears loading and raises a one-off error event with the generic server message
        // resource; a null detail becomes an empty string.
        private fun onFailure(errorMessage: String? = null) {
            state.update {
                it.copy(
                    isLoading = false,
                    screenEvent =
                        ScreenEvent.ErrorStateMessage(
                            R.string.server_error_message,
                            errorMessage ?: "",
                        ),
                )
            }
        }

        // Any failure of the name and description update is shown as the username-already-exists
        // error on the name field, using text from the validator's string source.
        private fun onUserNameUpdateFailure() {
            val usernameExistsError = userNameInputValidator.strings.getString(R.string.username_already_exists)

            state.update {
                it.copy(
                    isLoading = false,
                    userNameInput =
                        it.userNameInput.copy(
                            error = usernameExistsError,
                        ),
                )
            }
        }

        // Emits on the default dispatcher in its own coroutine, so the caller does not wait on the
        // event bus; a null user is not emitted.
        private fun postUserData(user: User?) {
            viewModelScope.launch(dispatcherProvider.default) {
                user?.let { eventBus.emit(UserEvent.UserLoaded(user)) }
            }
        }

        // Sends name and description together; null edited values go out as empty strings.
        private fun updateUserData() {
            state.update {
                it.copy(isLoading = true)
            }

            viewModelScope.launch(dispatcherProvider.main) {
                when (
                    val result =
                        setUserNameUseCase(
                            Pair(
                                state.value.changedUser?.userName ?: "",
                                state.value.changedUser?.description ?: "",
                            ),
                        )
                ) {
                    is Success -> {
                        Timber.i("UserName and Description Updated Successfully.")
                        // The edited copy becomes the saved copy before the follow-up calls, so
                        // checkForChange finds them equal.
                        state.update {
                            it.copy(
                                isLoading = false,
                                user = it.changedUser,
                            )
                        }
                        // Order matters: newImageUri stays set until the upload succeeds, so the
                        // checkForChange(true) call that follows does not close the screen while
                        // an image is pending. With no image pending, that check finds nothing
                        // changed and navigates back.
                        uploadNewUserImage()
                        checkForChange(true)
                        postUserData(state.value.changedUser)
                    }

                    is Failure -> {
                        Timber.w("UserName and Description Updated Successfully.")

                        // The image is still uploaded when the text update fails.
                        uploadNewUserImage()
                        onUserNameUpdateFailure()
                    }
                }
            }
        }

        // Does nothing when no image is pending; otherwise uploads the URI string as the avatar.
        private fun uploadNewUserImage() {
            if (!state.value.newImageUri.isNullOrEmpty()) {
                state.update {
                    it.copy(isLoading = true)
                }

                viewModelScope.launch(dispatcherProvider.main) {
                    when (
                        val result =
                            uploadUserImageUseCase(state.value.newImageUri.toString(), UserImageType.AVATAR)
                    ) {
                        is Success -> {
                            Timber.i("User Image Updated")

                            // Clearing newImageUri first lets the later checkForChange(true) find
                            // no pending change and navigate back, after getUserData has reset the
                            // edited copy to the refreshed user.
                            state.update {
                                it.copy(isLoading = false, newImageUri = null)
                            }
                            val user = state.value.user

                            user?.let { getUserData(user.id) }
                            checkForChange(true)
                        }

                        is Failure -> {
                            val error = result.error

                            Timber.w("User Image Failed to update")
                            val errorMessage = error.message
                            onFailure(errorMessage)
                        }
                    }
                }
            }
        }

        fun deleteUserAccount() {
        }

        // Restores the edited copy and both text fields from the saved user and drops a picked
        // image; the fields fall back to empty text when no user is loaded.
        fun discardEditedData() {
            state.update {
                it.copy(
                    changedUser = it.user,
                    newImageUri = null,
                    userNameInput = it.userNameInput.copy(value = it.user?.userName ?: "", error = null),
                    descriptionInput = it.descriptionInput.copy(value =it.user?.description ?: ""),
                    isSaveButtonEnabled = false,
                )
            }
        }

        // Also called by checkForChange after a finished save, not only from the back button.
        fun onBackClicked() {
            viewModelScope.launch(dispatcherProvider.main) {
                navigator.navigate(
                    Screen.Back().toDestination(),
                )
            }
        }

        // The edited copy stores the trimmed text while the field keeps what was typed. Example: "
        // hi " is saved as "hi", but the field still shows "  hi ".
        fun onCommunityDescriptionEntered(desc: String) {
            val sanitizedDescription = desc.trim()
            state.update {
                val changedUser = it.changedUser?.copy(description = sanitizedDescription)
                it.copy(
                    changedUser = changedUser,
                    descriptionInput = it.descriptionInput.copy(value = desc),
                )
            }

            checkForChange()
        }

        // Before the user loads, changedUser is null, so this and the other edit handlers leave it
        // null.
        fun onEmailEntered(email: String) {
            state.update {
                val changedUser = it.changedUser?.copy(email = email)
                it.copy(
                    changedUser = changedUser,
                )
            }
            checkForChange()
        }

        fun onImageSelected(imageUri: String) {
            state.update {
                it.copy(newImageUri = imageUri)
            }
            checkForChange()
        }

        fun onMobileNumberEntered(mobileNo: String) {
            state.update {
                val changedUser = it.changedUser?.copy(mobileNumber = mobileNo)
                it.copy(
                    changedUser = changedUser,
                )
            }
            checkForChange()
        }

        // The validator's message only drives the field's error display; whether Save is enabled
        // comes from checkForChange's own length and pattern test.
        fun onUserNameEntered(userName: String) {
            val inputError = userNameInputValidator.validate(userName)

            state.update {
                val changedUser = it.changedUser?.copy(userName = userName)
                val userNameInput =
                    it.userNameInput.copy(
                        value = userName,
                        error = inputError,
                    )

                it.copy(
                    changedUser = changedUser,
                    userNameInput = userNameInput,
                )
            }
            checkForChange()
        }

        // When only an image was picked, the text update is skipped and just the upload runs.
        fun saveEditedData() {
            if (state.value.user != state.value.changedUser) {
                updateUserData()
            } else {
                uploadNewUserImage()
            }
        }
    }
