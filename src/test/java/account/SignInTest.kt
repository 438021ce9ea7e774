package account

import app.auth.LoginWithEmailContinuation
import app.auth.LoginWithGmailContinuation
import app.auth.ValidateEmailWithAuthCoroutine
import app.auth.ValidateEmailWithoutAuthCoroutine
import app.auth.VerifyEmailOtpCoroutine
import app.auth.local.CountryListSourceImpl
import app.auth.local.DefaultCountryDataSourceImpl
import app.core.result.Result2
import app.otp.enterOtpResendContinuation
import app.textfield.InputField
import com.google.gson.Gson
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import com.zalroria.coto.auth.main.domain.models.Login
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.eve.coto.R

/** Sign-up and sign-in by email, mobile number and Google through the app's graph, each ending with the tokens and user stored. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = AppStart()
    private val codes = app.backend.accounts.codes

    @After
    fun stop() = app.stop()

    private fun <T> Result2<T>.value() = (this as Result2.Success<T>).value

    /** The tokens and the user id the app keeps after a sign-in are those the server handed out. */
    private fun assertSignedIn(accessToken: String, userId: String) = app.run {
        assertEquals(accessToken, app.graph.authTokenStore().getAccessToken().value())
        assertEquals(userId, app.graph.settingsRepository().getLanguage().value())
        assertTrue(app.backend.users.containsKey(userId))
    }

    private fun assertSignedIn(login: Result2<Login>) = assertSignedIn(login.value().accessToken, login.value().id)

    @Test
    fun emailSignUpWithCodeThenSignInWithPassword() {
        val repository = app.start().graph.authNetworkRepository()
        val email = "eve@example.com"
        app.run {
            assertFalse(ValidateEmailWithAuthCoroutine(repository, email)().value().isUserExist)
            assertFalse(VerifyEmailOtpCoroutine(repository, email, "no-code")().value().isOtpValid)
            assertTrue(VerifyEmailOtpCoroutine(repository, email, codes.getValue(email))().value().isOtpValid)
        }
        assertSignedIn(app.run { LoginWithEmailContinuation(repository, email, "secret1")() })
        app.run {
            assertTrue(ValidateEmailWithoutAuthCoroutine(repository, email)().value().isUserExist)
            assertTrue(LoginWithEmailContinuation(repository, email, "wrong-1")() is Result2.Failure)
        }
        assertSignedIn(app.run { LoginWithEmailContinuation(repository, email, "secret1")() })
    }

    @Test
    fun setUpPasswordNeedsAMatchingConfirmation() {
        val viewModel = app.start().open<SetUpPasswordViewModel>(Screen.SetUpPassword().toDestination(mapOf("auth_type" to "SIGN_UP")))
        viewModel.uiState.value = viewModel.uiState.value.copy(password = InputField("secret1"))
        viewModel.onConfirmPasswordChanged("secret2")
        assertEquals(app.activity.getString(R.string.confirm_password_error), viewModel.uiState.value.confirmPassword.error)
        assertFalse(viewModel.uiState.value.areInputsValid)
        viewModel.onConfirmPasswordChanged("secret1")
        assertTrue(viewModel.uiState.value.areInputsValid)
    }

    @Test
    fun mobileNumberSendsTheCodeThenTheCodeStepChecksItAndSignsInWithTheResentOne() {
        app.start()
        val context = app.activity.applicationContext
        app.run { DefaultCountryDataSourceImpl(CountryListSourceImpl(context, Gson()), app.graph.sessionProviderProvider.get(), context).saveSessionId("+91") }
        val mobile = app.open<LoginWithMobileViewModelImpl>(Screen.MobileLogin().toDestination(mapOf("auth_type" to "SIGN_UP")))
        mobile.mobileNumberState.value = InputField("9876543210")
        app.markRoutes()
        mobile.onContinueClicked()
        val destination = app.navigatedTo()
        assertEquals(Screen.EnterOTP(), destination.screen)
        assertEquals(mapOf("mobile_number" to "9876543210"), destination.stringArgs)

        val code = app.viewModel<EnterOTPViewModelImpl>()
        code.onOtpEntered("123", true)
        assertEquals(app.activity.getString(R.string.security_code_incorrect), code.uiState.value.otp.error)
        val key = codes.keys.single { it.endsWith("9876543210") }
        code.onOtpEntered(if (codes.getValue(key) == "0000") "1111" else "0000", true)
        app.idleUntil { code.uiState.value.otp.error != null }
        assertEquals("Invalid OTP", code.uiState.value.otp.error)

        // Resend asks the server for a new code for the same number, and that code signs in
        codes.remove(key)
        app.run { code.enterOtpResendContinuation() }
        app.markRoutes()
        code.onOtpEntered(codes.getValue(key), true)
        assertEquals(Screen.VeldeVioIntro(), app.navigatedTo().screen)
        val session = app.backend.sessions.entries.single()
        assertSignedIn(session.key, session.value)
    }

    @Test
    fun googleSignIn() {
        val repository = app.start().graph.authNetworkRepository()
        assertSignedIn(app.run { LoginWithGmailContinuation(repository, "google-id-token")() })
    }
}
