/*
 * Deletes the current user's profile for the delete-profile screen and publishes the outcome
 * through a shared MutableStateFlow. deleteProfile first gets the user id, then calls deleteUser
 * on the network data source wrapped in safeApiCall, and branches on the returned Result2. A
 * failure writes an error screen event. A success records analytics, sets the deleted flag, turns
 * contact sync off and clears local user data. Both entry points launch in viewModelScope on the
 * main dispatcher, so their work ends when the view model is cleared.
 */
package com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels

import navigation.toDestination
import androidx.lifecycle.viewModelScope
import app.auth2.ClearUserDataUseCase
import dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.navigation.NavigationRouter
import app.network.safeApiCall
import app.session.deleteUser
import app.session.ExceptionWrapper
import app.session.UserNetworkDataSourceImpl
import app.tracking.AnalyticsTracker
import app.user.injection.UserRemoteSourceFactory
import app.user.repository.UserRepositoryImpl
import usecase2.FlowCursorUseCase as GetUserIdUseCase
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.models.DeleteProfileState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import contactsync.ContactsSyncDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import world.eve.coto.R

@HiltViewModel
class DeleteProfileViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigator: NavigationRouter,
    private val deleteUserUseCase: UserRemoteSourceFactory,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val clearUserDataUseCase: ClearUserDataUseCase,
    private val contactsSyncDataSource: ContactsSyncDataSource,
    private val tracker: AnalyticsTracker,
): DeleteProfileViewModel() {

    /**
     * Overrides the read-only StateFlow with its mutable type, and every change goes through
     * update on a copy of the current state.
     */
    override val state: MutableStateFlow<DeleteProfileState> = MutableStateFlow(DeleteProfileState())

    /**
     * Changes only the screen event, using a fixed string resource, and passes a null message on
     * as an empty string.
     */
    private fun onFailure(errorMessage: String?) {
        state.update {
            it.copy(screenEvent = ScreenEvent.ErrorStateMessage(
                R.string.server_error_message, errorMessage ?: "")
            )
        }
    }

    fun deleteProfile() {

        viewModelScope.launch(dispatcherProvider.main) {


            // A failed id lookup gives an empty id, and the deletion below is still attempted with
            // it.
            val userId = when(val result = getUserIdUseCase()){
                is Result2.Success -> {
                    result.value
                }
                is Result2.Failure -> {
                    ""
                }
            }

            // Both casts expect the factory's repository to be UserRepositoryImpl and its api to
            // be UserNetworkDataSourceImpl.
            val userNetworkDataSourceImpl =
                (deleteUserUseCase.userRepository as UserRepositoryImpl).api as UserNetworkDataSourceImpl
            val result = safeApiCall(
                { userNetworkDataSourceImpl.deleteUser(userId) },
                ExceptionWrapper,
                null
            )

            when(result){
                is Result2.Failure -> {
                    // GenericApiError takes its message from the wrapped error, and every other
                    // error uses its own message.
                    when (val error = result.error) {
                        is ErrorState.GenericApiError -> {
                            onFailure(error.error.message)
                        }
                        else -> onFailure(error.message)
                    }
                }
                is Result2.Success -> {
                    // The success order is to track, flag the deletion for the screen, disable
                    // contact sync, then clear user data last.
                    tracker.track("delete_account")
                    state.update {
                        it.copy(isAccountDeleted = true)
                    }
                    contactsSyncDataSource.updateSyncState(false)
                    clearUserDataUseCase()
                }
            }
        }
    }

    /**
     * Navigates back through the router without touching state.
     */
    fun onBackClicked() {

        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }

    }
}
