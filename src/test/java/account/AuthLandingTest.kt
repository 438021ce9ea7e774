package account

import androidx.lifecycle.SavedStateHandle
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.ConfigSyncRepository
import app.auth.TermsAndConditionsUrlRepository
import app.auth.local.LoginModeSourceImpl
import app.auth2.DelegatingUseCase
import app.auth2.GetLoginMethodsUseCase
import app.auth2.GetPrivacyPolicyURLUseCase
import app.data.impl.SessionStoreImpl
import com.google.gson.JsonArray
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import com.zalroria.coto.presentation.navigation.models.Screen
import loyalty.terms.CheckEmailAuthenticationUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The auth landing offers the login methods that config gives, and email leads on by config. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AuthLandingTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    @Test
    fun configLoginMethodsWithoutAppleThenEmailOpensTheValidatedEmailStep() {
        graph.backend.config.add("login_methods", JsonArray().apply { add("apple"); add("google"); add("email") })
        val config = graph.config
        val viewModel = AuthLandingViewModelImpl(
            SavedStateHandle(mapOf("auth_type" to "SIGN_IN")),
            GetLoginMethodsUseCase(ConfigSyncRepository(LoginModeSourceImpl(), graph.dispatchers, config, SessionStoreImpl())),
            graph.dispatchers,
            DelegatingUseCase(TermsAndConditionsUrlRepository(config)),
            GetPrivacyPolicyURLUseCase(config),
            CheckEmailAuthenticationUseCase(config, graph.dispatchers),
            graph.navigator,
            graph.tracker,
        )
        graph.idleUntil { viewModel.uiState.value is AuthLandingUiState.Content }
        val details = (viewModel.uiState.value as AuthLandingUiState.Content).components as AuthLandingDetails
        assertEquals(listOf(LoginMethod.GOOGLE, LoginMethod.EMAIL), details.loginMethods)
        assertEquals(AuthType.SIGN_IN, details.authType)

        graph.idleUntil { viewModel.registrationStarted }
        details.launchLoginWithEmail()
        val destination = graph.navigatedTo()!!
        assertEquals(Screen.EmailLoginWithAuthentication(), destination.screen)
        assertEquals(mapOf("auth_type" to "SIGN_IN"), destination.stringArgs)
    }
}
