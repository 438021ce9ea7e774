package account

import android.app.Activity
import android.os.Looper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalroria.coto.auth.main.domain.models.AuthType
import org.robolectric.shadows.ShadowDialog
import app.core.result.Result2
import backend.CotoBackend
import app.gmaillogin.LoginWithGmailContinuation
import app.login.UiState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.otp.enterOtpResendContinuation
import app.presentation.login.LoginStep
import app.textfield.InputField
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import world.eve.coto.R
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Sign-up and sign-in by email with a code, by mobile number with a code and by Google, each ending at verification with the session stored. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = AppStart()
    private val codes = app.backend.accounts.codes

    @After
    fun stop() = app.stop()

    /** The start's routing after a sign-in: a new user goes to verification, with the server's tokens stored. */
    private fun assertSignedIn() {
        assertEquals(Screen.FacialRecognitionIntro(), app.await { app.destinations.lastOrNull { it.screen == Screen.FacialRecognitionIntro() } }.screen)
        val token = app.run { (app.graph.authTokenStore().getAccessToken() as Result2.Success).value }
        assertTrue(app.backend.sessions.containsKey(token))
    }

    @Test
    fun emailWithCodeSignsUpWithASetPasswordThenAWrongPasswordIsRefused() {
        val email = app.start().open<LoginWithEmailValidationViewModel>(Screen.EmailLoginWithAuthentication().toDestination())
        email.onEmailEntered("eve@example.com")
        app.markRoutes()
        email.submit()
        assertEquals(mapOf("email_id" to "eve@example.com"), app.navigatedTo().stringArgs)
        val code = app.viewModel<EnterOTPViewModelImpl>()
        // The resend countdown runs out and is back at its length in seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(60L, code.uiState.value.currentTime)
        // A wrong code goes no further: the refusal, as the screen's event (the screen's Loading for the keyboard's
        // event can overwrite it before its toast, as for the password below)
        val refusals = mutableListOf<UiState2>()
        val refused = CoroutineScope(Dispatchers.Unconfined).launch { code.uiState.collect { refusals += it.screenEvent } }
        code.onOtpEntered(if (codes.getValue("eve@example.com") == "0000") "1111" else "0000", true)
        assertEquals(R.string.server_error_message, app.await { refusals.filterIsInstance<UiState2.Error>().firstOrNull() }.code)
        refused.cancel()
        // The refusal ends the check's loading, so the screen's full-screen overlay no longer hides the code field
        assertFalse(code.uiState.value.isLoading)
        app.markRoutes()
        code.onOtpEntered(codes.getValue("eve@example.com"), true)
        assertEquals(Screen.SetUpPassword(), app.navigatedTo().screen)

        val password = app.viewModel<SetUpPasswordViewModel>()
        password.onPasswordEntered("secret1")
        password.onConfirmPasswordChanged("secret2")
        assertEquals(app.activity.getString(R.string.confirm_password_error), password.uiState.value.confirmPassword.error)
        assertFalse(password.uiState.value.areInputsValid)
        password.onConfirmPasswordChanged("secret1")
        password.continueLogin()
        assertSignedIn()
        assertEquals("secret1", app.backend.accounts.emailAccounts.getValue("eve@example.com").first)

        val again = app.open<LoginWithEmailValidationViewModel>(Screen.EmailLoginWithAuthentication().toDestination())
        again.onEmailEntered("eve@example.com")
        again.submit()
        // The screen has handled the check's event (Checked, then Loading), as it has before a user types the password
        app.await { again.uiState.value.takeIf { it.loginMode == LoginStep.LOGIN && !it.isLoading && it.screenEvent == UiState2.Loading } }
        again.onPasswordEntered("wrong-1")
        // The server's refusal, as the screen's event: the screen marks the submit's keyboard event shown with Loading,
        // which overwrites a refusal that came in meanwhile (and its toast), so every state is kept.
        val events = mutableListOf<UiState2>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { again.uiState.collect { events += it.screenEvent } }
        again.submit()
        app.await { events.filterIsInstance<UiState2.Error>().firstOrNull() }
        watch.cancel()
        assertEquals(Screen.EmailLoginWithAuthentication(), app.destinations.last().screen)
    }

    @Test
    fun mobileNumberGetsACodeThenTheResentCodeSignsIn() {
        val mobile = app.start().open<LoginWithMobileViewModelImpl>(Screen.MobileLogin().toDestination(mapOf("auth_type" to "SIGN_UP")))
        mobile.mobileNumberState.value = InputField("9876543210")
        app.markRoutes()
        mobile.onContinueClicked()
        assertEquals(mapOf("mobile_number" to "9876543210"), app.navigatedTo().stringArgs)
        val code = app.viewModel<EnterOTPViewModelImpl>()
        fun sent() = codes.entries.single { it.key.endsWith("9876543210") }.value
        code.onOtpEntered("123", true)
        assertEquals(app.activity.getString(R.string.security_code_incorrect), code.uiState.value.otp.error)
        code.onOtpEntered(if (sent() == "0000") "1111" else "0000", true)
        assertEquals("Invalid OTP", app.await { code.uiState.value.otp.error })

        // Resend asks the server for a new code for the same number
        codes.keys.removeIf { it.endsWith("9876543210") }
        app.run { code.enterOtpResendContinuation() }
        code.onOtpEntered(sent(), true)
        assertSignedIn()
    }

    @Test
    fun termsTappedBeforeTheirLinkIsFetchedOpenOnceTheTapsFetchBringsIt() {
        // The configuration has no terms link when the screen opens; the tap's fetch finds one, answered slowly.
        val terms = app.backend.config.remove("terms_of_service_url")
        val mobile = app.start().open<LoginWithMobileViewModelImpl>(Screen.MobileLogin().toDestination(mapOf("auth_type" to "SIGN_UP")))
        app.await { mobile.uiState.value.authType.takeIf { it == AuthType.SIGN_UP } }
        app.backend.config.add("terms_of_service_url", terms)
        val answer = CountDownLatch(1)
        app.backend.route("GET", "api/configurations/android/{version}") { answer.await(); CotoBackend.Response(200, app.backend.config) }
        app.graph.configStoreProvider.get().setConfig(null)
        app.tapText(app.activity.getString(R.string.terms_and_condition))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("", mobile.uiState.value.termsAndConditionUrl)
        answer.countDown()
        app.await { mobile.uiState.value.termsAndConditionUrl.takeIf { it.isNotEmpty() } }
        assertTrue(app.idleUntil { ShadowDialog.getShownDialogs().any { it is BottomSheetDialog && it.isShowing } })
    }

    @Test
    fun continueWithGoogleLaunchesGooglesSignInAndACancelStaysOnTheLanding() {
        app.start().click(app.activity.getString(R.string.have_an_account))
        app.click(app.activity.getString(R.string.sign_on_with_gmail))
        // The sign-in intent Play services builds, started for its result; the manifest declares the activity it names
        val started = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, started.intent.component?.className)
        assertNotNull(app.activity.packageManager.resolveActivity(started.intent, 0))
        // Nothing on this host answers it: a cancelled result leaves the user on the landing
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Screen.AuthLanding(), app.destinations.last().screen)
    }

    @Test
    fun googleAccountSignsIn() {
        val landing = app.start().open<GmailViewModelImpl>(Screen.AuthLanding().toDestination(mapOf("auth_type" to "SIGN_IN")))
        // What the Google button's result hands back (Play services is not on the JVM): the account's email
        app.run { LoginWithGmailContinuation(landing, "eve@gmail.com")() }
        assertSignedIn()
    }
}
