package account

import actions.OnForgotPasswordClickedCoroutine
import app.login.InputValidator
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl
import app.presentation.login.LoginStep
import app.textfield.InputField
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.update
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import world.eve.coto.R

/** The email screen (route email_login): an account goes to its password step and forgot password; the input checks; a new email to sign-up. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    private val app = AppStart()

    @After
    fun stop() = app.stop()

    /** The email screen as the auth landing opens it (route email_login). */
    private fun emailScreen() = app.open<LoginWithEmailViewModel>(Screen.EmailLogin().toDestination(mapOf("auth_type" to "SIGN_IN")))

    /** Enters the email as the screen does and continues. */
    private fun LoginWithEmailViewModel.continueWith(email: String): LoginStep {
        uiState.update { it.copy(username = InputField(email, resourceProvider.validateEmail(email))) }
        onContinueClicked()
        app.idleUntil { !uiState.value.isLoading && uiState.value.step != LoginStep.ENTER_EMAIL }
        return uiState.value.step
    }

    @Test
    fun anAccountGoesToItsPasswordAndForgotPasswordSendsTheReset() {
        app.backend.accounts.emailAccounts["eve@example.com"] = "secret1" to "u1"
        val existing = app.start().let { emailScreen() }
        assertEquals(LoginStep.LOGIN, existing.continueWith("eve@example.com"))
        // Continue with no password shows the password rule on the field
        existing.onContinueClicked()
        assertEquals(app.activity.getString(R.string.password_error), existing.uiState.value.password.error)

        // Forgot password, as the password step's link opens it with the entered email
        app.markRoutes()
        OnForgotPasswordClickedCoroutine(existing, "eve@example.com").invoke()
        val forgot = app.viewModel<ForgotPasswordViewModelImpl>()
        assertEquals("eve@example.com", forgot.state.value.emailId.value)
        forgot.onEmailEntered("eve@")
        assertFalse(forgot.state.value.areInputsValid)
        forgot.onEmailEntered("nobody@example.com")
        forgot.onContinueButtonClick()
        assertEquals("No account for this email", app.await { ShadowToast.getTextOfLatestToast() })
        forgot.onEmailEntered("eve@example.com")
        forgot.onContinueButtonClick()
        assertEquals(Screen.ForgotPasswordSuccess(), app.navigatedTo().screen)
    }

    @Test
    fun inputChecks() {
        val viewModel = app.start().let { emailScreen() }
        val validator: InputValidator = viewModel.resourceProvider
        val emailError = app.activity.getString(R.string.email_incorrect)
        assertEquals(emailError, validator.validateEmail(""))
        assertEquals(emailError, validator.validateEmail("eve@"))
        assertNull(validator.validateEmail("eve@example.com"))
        val passwordError = app.activity.getString(R.string.password_error)
        assertEquals(passwordError, validator.validatePassword("12345"))
        assertEquals(passwordError, validator.validatePassword("1".repeat(17)))
        assertNull(validator.validatePassword("secret"))
        val phoneError = app.activity.getString(R.string.invalid_phone_number)
        assertEquals(phoneError, validator.validatePhone("+91 98765"))
        assertEquals(phoneError, validator.validatePhone("123"))
        assertNull(validator.validatePhone("9876543210"))
        // A malformed email keeps continue disabled: nothing is sent
        viewModel.uiState.update { it.copy(username = InputField("eve@", validator.validateEmail("eve@"))) }
        assertFalse(viewModel.checkAreInputsValid())
        // A new email goes on to sign-up
        assertEquals(LoginStep.SIGN_UP, viewModel.continueWith("new@example.com"))
    }
}
