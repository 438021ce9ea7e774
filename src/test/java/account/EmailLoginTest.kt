package account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.auth.LoginWithEmailContinuation
import app.auth.TermsAndConditionsUrlRepository
import app.auth2.AuthNetworkProvider
import app.auth2.AuthTokenProvider
import app.auth2.DelegatingUseCase
import app.general.extensions.Resource
import app.login.InputValidator
import app.presentation.login.LoginStep
import app.textfield.InputField
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import world.eve.coto.R

/** The email screen's steps: the address decides between the password step and sign-up; the input checks. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val validator = InputValidator(Resource(context))

    @After
    fun stop() = graph.stop()

    private fun viewModel() = LoginWithEmailViewModel(
        SavedStateHandle(mapOf("auth_type" to "SIGN_IN")), graph.dispatchers, graph.navigator,
        AuthNetworkProvider(graph.authRepository), AuthTokenProvider(graph.authRepository),
        DelegatingUseCase(TermsAndConditionsUrlRepository(graph.config)), validator, graph.tracker,
    )

    /** Enters the email as the screen does and continues. */
    private fun LoginWithEmailViewModel.continueWith(email: String): LoginStep {
        uiState.update { it.copy(username = InputField(email, validator.validateEmail(email))) }
        onContinueClicked()
        graph.idleUntil { !uiState.value.isLoading && uiState.value.step != LoginStep.ENTER_EMAIL }
        return uiState.value.step
    }

    @Test
    fun newEmailGoesToSignUpAndAnAccountToItsPassword() {
        assertEquals(LoginStep.SIGN_UP, viewModel().continueWith("new@example.com"))
        graph.run { LoginWithEmailContinuation(graph.authRepository, "eve@example.com", "secret1")() }
        val existing = viewModel()
        assertEquals(LoginStep.LOGIN, existing.continueWith("eve@example.com"))
        // Continue with no password shows the password rule on the field
        existing.onContinueClicked()
        assertEquals(context.getString(R.string.password_error), existing.uiState.value.password.error)
    }

    @Test
    fun inputChecks() {
        val emailError = context.getString(R.string.email_incorrect)
        assertEquals(emailError, validator.validateEmail(""))
        assertEquals(emailError, validator.validateEmail("eve@"))
        assertNull(validator.validateEmail("eve@example.com"))
        val passwordError = context.getString(R.string.password_error)
        assertEquals(passwordError, validator.validatePassword("12345"))
        assertEquals(passwordError, validator.validatePassword("1".repeat(17)))
        assertNull(validator.validatePassword("secret"))
        val phoneError = context.getString(R.string.invalid_phone_number)
        assertEquals(phoneError, validator.validatePhone("+91 98765"))
        assertEquals(phoneError, validator.validatePhone("123"))
        assertNull(validator.validatePhone("9876543210"))
        // A malformed email keeps continue disabled: nothing is sent
        val viewModel = viewModel()
        viewModel.uiState.update { it.copy(username = InputField("eve@", validator.validateEmail("eve@"))) }
        assertFalse(viewModel.checkAreInputsValid())
    }
}
