package profile

import android.app.Application
import org.robolectric.annotation.Config
import app.auth.AuthNetworkRepositoryImpl
import app.auth2.ClearUserDataUseCase
import app.auth2.DelegatingUseCase
import app.auth2.GetPrivacyPolicyURLUseCase
import app.auth2.LocalConfigProvider
import app.auth.TermsAndConditionsUrlRepository
import app.core.result.Result2
import app.data.impl.AppInfoProvider
import app.di.support.InjectableHolder
import app.general.extensions.Resource
import app.injectables.DeviceInjectable
import app.injection5.InjectedPresenter
import app.personalize.datasource.PersonalizeNetworkDataSourceImpl
import app.personalize.mapper.HistoryOptionMapper
import app.personalize.mapper.PrivacyOptionMapper
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.tracking.CompositeAnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.CurrentUserProvider
import app.user.injection.GetLoginModeUseCase
import app.user.injection.SearchUseCase
import app.user.injection.UserRemoteSourceFactory
import app.validation2.PasswordValidator
import auth.main.AuthCredentialStore
import auth.main.AuthStateReducer
import auth.main.LoginMapper
import auth.main.LoginUseCase
import auth.main.LogoutUseCase
import auth.main.RefreshTokenUseCase
import buildconfig.data.BuildConfigRepositoryImpl
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl
import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import contactsync.ContactsSyncDataSourceImpl
import kotlinx.coroutines.runBlocking
import loyalty.terms.GetHistorySettingsUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import personalize.usecases.GetHistoryOptionListUseCase
import personalize.usecases.GetPrivacyOptionListUseCase
import personalize.usecases.GetUserHistoryUseCase
import personalize.usecases.SetCanKeepHistoryUseCase
import personalize.usecases.SetPrivacyStateUseCase
import world.eve.coto.R

/** Settings, logout, history, visibility, change password and delete profile, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSettingsTest {
    private val graph = ProfileGraph()
    private val userId = CommunityUserProvider(graph.userRepository)
    private val personalize = PersonalizeUserRepositoryImpl(
        PersonalizeNetworkDataSourceImpl(graph.userApi), InjectableHolder(), graph.userMapper, DeviceInjectable(), graph.dispatchers,
    )
    private val tracker = CompositeAnalyticsTracker(emptySet())

    @After
    fun stop() = graph.stop()

    private fun backendUser() = graph.backend.users[graph.user.first]

    @Test
    fun settingsShowTheAccountThenLogoutEndsTheSession() {
        val viewModel = UserProfileSettingsViewModelImpl(
            graph.dispatchers, graph.navigator, SearchUseCase(graph.userRepository), userId,
            GetLoginModeUseCase(graph.settings), CurrentUserProvider(graph.userRepository), ClearUserDataUseCase(graph.authTokenStore),
            DelegatingUseCase(TermsAndConditionsUrlRepository(graph.configRepository)), GetPrivacyPolicyURLUseCase(graph.configRepository),
            BuildConfigRepositoryImpl(AppInfoProvider(graph.context)), GetHistorySettingsUseCase(graph.configRepository, graph.dispatchers),
            ContactsSyncDataSourceImpl(graph.dataStore), tracker,
        )
        val loaded = graph.await { viewModel.uiState.value.takeIf { it.userId.isNotEmpty() && !it.isLoading && it.privacyPolicyUrl.isNotEmpty() } }
        assertTrue(loaded.shouldShowChangePassword) // signed in by email
        assertTrue(loaded.appVersion.isNotEmpty())

        viewModel.onLogoutConfirmed()
        assertEquals(Screen.WelcomeAuth().route, graph.await { graph.navigator.destinations.value }.screen?.route)
        assertFalse(graph.backend.sessions.containsKey(graph.user.second))
        assertEquals("", runBlocking { (graph.authTokenStore.getAccessToken() as Result2.Success).value })
    }

    @Test
    fun historyAndVisibilityAreSaved() {
        val history = UserProfileHistoryViewModelImpl(
            SetCanKeepHistoryUseCase(personalize, userId, graph.dispatchers),
            GetHistoryOptionListUseCase(personalize, HistoryOptionMapper(),
                GetUserHistoryUseCase(userId, SearchUseCase(graph.userRepository), graph.dispatchers), graph.dispatchers),
            InjectedPresenter(), graph.dispatchers, graph.navigator,
        )
        val options = graph.await { history.uiState.value.historyOptionList.takeIf { it.isNotEmpty() } }
        history.onHistoryOptionSelected(options.last().id) // delete my history
        history.onSaveClicked()
        graph.await { graph.navigator.destinations.value }
        assertEquals(false, backendUser()!!.get("keepHistory").asBoolean)

        val visibility = UserProfileVisibilityViewModel(
            GetPrivacyOptionListUseCase(personalize, userId, SearchUseCase(graph.userRepository), PrivacyOptionMapper(), graph.dispatchers),
            SetPrivacyStateUseCase(personalize, userId, graph.dispatchers), graph.dispatchers, graph.navigator,
        )
        graph.await { visibility.uiState.value.privacyOptionList.takeIf { it.isNotEmpty() } }
        visibility.onSaveClicked() // nothing chosen yet: nothing is sent
        assertNull(backendUser()!!.get("privacy"))
        visibility.onVisibilityOptionSelected("2")
        visibility.onSaveClicked()
        assertEquals(2, graph.await { backendUser()!!.getAsJsonObject("privacy") }.get("id").asInt)
    }

    @Test
    fun passwordRulesThenChange() {
        graph.backend.accounts.emailAccounts["eve@example.com"] = "secret1" to graph.user.first
        val repository = AuthNetworkRepositoryImpl(
            graph.authNetwork, AuthStateReducer(), LoginMapper(), graph.dispatchers, LogoutUseCase(), RefreshTokenUseCase(),
            LoginUseCase(), AuthCredentialStore(), graph.authTokenStore, graph.settings, SearchUseCase(graph.userRepository),
        )
        val viewModel = PrivacyAndSettingPasswordViewModelImpl(
            graph.dispatchers, LocalConfigProvider(repository), graph.navigator, PasswordValidator(Resource(graph.context)),
        )
        fun newPasswordError(password: String): String? {
            viewModel.onNewPasswordChanged(password)
            return viewModel.uiState.value.newPassword.error
        }
        viewModel.uiState.value = viewModel.uiState.value.copy(currentPassword = app.textfield.InputField("secret1"))
        assertEquals(graph.context.getString(R.string.whitespace_error), newPasswordError("new pass"))
        assertEquals(graph.context.getString(R.string.password_error), newPasswordError("short"))
        assertEquals(graph.context.getString(R.string.current_and_new_password_should_not_be_same), newPasswordError("secret1"))
        assertNull(newPasswordError("secret22"))
        viewModel.onConfirmPasswordChanged("secret23")
        assertEquals(graph.context.getString(R.string.confirm_password_error), viewModel.uiState.value.confirmPassword.error)
        assertFalse(viewModel.uiState.value.areInputsValid)

        viewModel.onConfirmPasswordChanged("secret22")
        assertTrue(viewModel.uiState.value.areInputsValid)
        viewModel.savePassword()
        graph.await { graph.navigator.destinations.value }
        assertEquals("secret22", graph.backend.accounts.emailAccounts["eve@example.com"]!!.first)
    }

    @Test
    fun deleteProfileRemovesTheAccount() {
        val viewModel = DeleteProfileViewModelImpl(
            graph.dispatchers, graph.navigator, UserRemoteSourceFactory(graph.userRepository), userId,
            ClearUserDataUseCase(graph.authTokenStore), ContactsSyncDataSourceImpl(graph.dataStore), tracker,
        )
        viewModel.deleteProfile()
        graph.await { viewModel.state.value.isAccountDeleted.takeIf { it } }
        assertFalse(graph.backend.users.containsKey(graph.user.first))
    }
}
