/*
 * Backs the profile settings screen by keeping one UiState in a MutableStateFlow and filling it on
 * creation. It loads, in order, the user id and that user's profile, then the app version, then
 * the history-setting visibility, and finally hands itself to InitStateLambda. Each load merges
 * only its own fields through update and copy, so later steps keep what earlier ones wrote. Click
 * handlers and suspend actions pass this instance to helper objects from profilesettings. A failed
 * profile load ends loading and publishes an error screen event.
 */
package com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel

import androidx.lifecycle.viewModelScope
import app.auth2.ClearUserDataUseCase
import app.auth2.DelegatingUseCase
import app.auth2.GetPrivacyPolicyURLUseCase
import buildconfig.data.BuildConfigRepositoryImpl
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.LoginMode
import com.zalroria.coto.features.userprofile.profilesettings.presentations.models.UserProfileSettingsUiState
import contactsync.ContactsSyncDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import app.general.extensions.ScreenEvent2 as ScreenEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loyalty.terms.GetHistorySettingsUseCase
import app.navigation.NavigationRouter
import profilesettings.AccountVisibilityClickLambda
import profilesettings.BackClickLambda
import profilesettings.BaseProfileSettingsViewModel
import profilesettings.DeleteAccountLambda
import profilesettings.HistorySettingClickLambda
import profilesettings.InitStateLambda
import profilesettings.LogoutLambda
import profilesettings.PasswordSettingClickLambda
import profilesettings.ui.LaunchViewModelJob
import profilesettings.ui.OnAccountVisibilityClickedRef
import profilesettings.ui.OnBackClickedRef
import profilesettings.ui.OnHistorySettingClickedRef
import profilesettings.ui.OnPasswordSettingClickedRef
import profilesettings.ui.TuneYourFeedClickedRef
import app.user.repository.UserRepositoryImpl
import app.core.result.Result
import app.core.result.Result2
import app.tracking.AnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.CurrentUserProvider
import app.user.injection.GetLoginModeUseCase
import app.user.injection.SearchUseCase
import javax.inject.Inject
import world.eve.coto.R

/**
 * Constructor dependencies are public vals, so any helper that is given this instance can read
 * them.
 */
@HiltViewModel
class UserProfileSettingsViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    val userDataSource: SearchUseCase,
    val userIdSource: CommunityUserProvider,
    val loginModeSource: GetLoginModeUseCase,
    val settingsStore: CurrentUserProvider,
    val privacyRepository: ClearUserDataUseCase,
    val notificationRepository: DelegatingUseCase,
    val sessionRepository: GetPrivacyPolicyURLUseCase,
    val appVersionSource: BuildConfigRepositoryImpl,
    val historyVisibilitySource: GetHistorySettingsUseCase,
    val analyticsRepository: ContactsSyncDataSource,
    val tracker: AnalyticsTracker
) :
    BaseProfileSettingsViewModel() {
    /**
     * Single source of truth for the screen; it starts as EMPTY until the init coroutine fills it.
     */
    val uiState = MutableStateFlow(UserProfileSettingsUiState.EMPTY)

    init {
        // These suspend calls run one after another in the same coroutine, so the profile data is
        // requested before the version and history loads start.
        viewModelScope.launch(dispatcherProvider.main) {
            getUserId()
            loadAppVersion()
            loadHistoryVisibility()
            InitStateLambda(this@UserProfileSettingsViewModelImpl)()
        }
    }

    // The screen's actions: each runs its step of profilesettings on the main dispatcher.
    fun OnBackClicked() = OnBackClickedRef(this)()
    fun OnDeleteAccountClicked() = LaunchViewModelJob(this)()
    fun OnAccountVisibilityClicked() = OnAccountVisibilityClickedRef(this)()
    fun TuneYourFeedClicked() = TuneYourFeedClickedRef(this)()
    fun OnHistorySettingClicked() = OnHistorySettingClickedRef(this)()
    fun OnPasswordSettingClicked() = OnPasswordSettingClickedRef(this)()
    fun onLogoutConfirmed() {
        // The suspend logout runs in viewModelScope, so it is cancelled if the view model is
        // cleared.
        viewModelScope.launch(dispatcherProvider.main) { logout() }
    }

    suspend fun navigateBack() = BackClickLambda(this)()
    suspend fun deleteAccount() = DeleteAccountLambda(this)()
    suspend fun showPrivacyPolicy() = AccountVisibilityClickLambda(this)()
    suspend fun historySettingClick() = HistorySettingClickLambda(this)()
    suspend fun accountSettingClick() = PasswordSettingClickLambda(this)()
    suspend fun logout() = LogoutLambda(this)()

    suspend fun getUserId() {
        // A failed id lookup gives an empty id, and getUserData is still called with that empty
        // string.
        userIdSource().let { result ->
            val id = when (result) {
                is Result2.Success -> {
                    result.value
                }

                is Result2.Failure -> {
                    ""
                }
            }
            uiState.update { it.copy(userId = id) }
            // Runs after userId is stored, so the profile request uses the same id the state
            // shows.
            getUserData(id)
        }
    }

    suspend fun loadAppVersion() {
        val version = appVersionSource.invoke()
        uiState.update {
            it.copy(
                appVersion = version
            )
        }
    }

    suspend fun loadHistoryVisibility() {
        historyVisibilitySource().let { result ->
            when (result) {
                is Result.Success -> {
                    // Only a value equal to true shows the setting; false or null hides it.
                    uiState.update { it.copy(historySettingsVisibility = result.value == true) }
                }

                is Result.Failure -> {
                    // On failure the setting is hidden rather than left unchanged.
                    uiState.update { it.copy(historySettingsVisibility = false) }
                }
            }
        }
    }

    private suspend fun getUserData(userId: String) {
        // Read before the profile request; a failure counts as LoginMode.NONE, which hides
        // change-password.
        val loginMode = when (val modeResult = loginModeSource.invoke()) {
            is Result2.Success -> modeResult.value
            is Result2.Failure -> LoginMode.NONE
        }

        // Loading turns on before the request and turns off in both branches below, either
        // directly or through onFailure.
        uiState.update {
            it.copy(
                isLoading = true
            )
        }
        when (val result = userDataSource(userId)) {
            is Result2.Success -> {
                val data = result.value
                // For example, a user with 3 categories gets userInterests "3", and only
                // LoginMode.EMAIL shows the change-password row.
                uiState.update {
                    it.copy(
                        isLoading = false,
                        userPrivacyDesc = data.privacy?.title.orEmpty(),
                        userInterests = data.categories.size.toString(),
                        shouldShowChangePassword = loginMode == LoginMode.EMAIL
                    )
                }
            }

            is Result2.Failure -> {
                // A GenericApiError carries its message on its nested error; any other throwable
                // supplies its own message.
                when (val failure = result.throwable) {
                    is ErrorState.GenericApiError -> {
                        onFailure(failure.error.message)
                    }

                    else -> {
                        onFailure(failure.message)
                    }
                }
            }
        }
    }

    /**
     * Stops loading and sets an error event built from the generic server-error string plus the
     * given message, or an empty string when the message is null.
     */
    fun onFailure(errorMessage: String?) {
        uiState.update {
            it.copy(
                isLoading = false, screenEvent = ScreenEvent.ErrorStateMessage(
                    R.string.server_error_message, errorMessage.orEmpty()
                )
            )
        }
    }
}
