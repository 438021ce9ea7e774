package account

import com.google.gson.JsonArray
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The auth landing offers the login methods that config gives, and email leads on by config. */
@RunWith(RobolectricTestRunner::class)
class AuthLandingTest {
    private val app = AppStart()

    @After
    fun stop() = app.stop()

    @Test
    fun configLoginMethodsWithoutAppleThenEmailOpensTheValidatedEmailStep() {
        app.backend.config.add("login_methods", JsonArray().apply { add("apple"); add("google"); add("email") })
        app.start().viewModel<WelcomeAuthViewModel>().onSignInClicked()
        val viewModel = app.viewModel<AuthLandingViewModelImpl>()
        app.idleUntil { viewModel.uiState.value is AuthLandingUiState.Content }
        val details = (viewModel.uiState.value as AuthLandingUiState.Content).components as AuthLandingDetails
        assertEquals(listOf(LoginMethod.GOOGLE, LoginMethod.EMAIL), details.loginMethods)
        assertEquals(AuthType.SIGN_IN, details.authType)

        app.idleUntil { viewModel.registrationStarted }
        app.markRoutes()
        details.launchLoginWithEmail()
        val destination = app.navigatedTo()
        assertEquals(Screen.EmailLoginWithAuthentication(), destination.screen)
        assertEquals(mapOf("auth_type" to "SIGN_IN"), destination.stringArgs)
    }
}
