package account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.auth.TermsAndConditionsUrlRepository
import app.auth.local.CountryListSourceImpl
import app.auth.local.DefaultCountryDataSourceImpl
import app.auth2.AuthUserProvider
import app.auth2.AuthConfigProvider
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import app.auth2.DelegatingUseCase
import app.general.extensions.Resource
import app.login.InputValidator
import app.textfield.InputField
import com.google.gson.Gson
import app.auth2.AuthDeviceProvider
import app.auth2.AuthDispatcherProvider
import app.auth2.AuthTokenProvider
import app.cylalor.VeldeVioDataHolder
import app.cylalor.VerificationRetryUseCase
import app.facerecognition.data.VeldeVioApi
import app.facerecognition.data.VeldeVioDataSourceImpl
import app.user.data.UserMapper
import app.veldevio.DataMapperDummy
import app.veldevio.OtpMapper
import app.veldevio.PassportMapper
import app.veldevio.VeldeVioRepositoryImpl
import app.verification.config.VerificationConfigImpl
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import world.eve.coto.R
import org.junit.Assert.assertNull
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.auth.LoginWithEmailContinuation
import app.auth.LoginWithGmailContinuation
import app.auth.LoginWithMobileContinuation
import app.auth.SendOtpContinuation
import app.otp.enterOtpResendContinuation
import app.auth.ValidateEmailWithAuthCoroutine
import app.auth.ValidateEmailWithoutAuthCoroutine
import app.auth.VerifyEmailOtpCoroutine
import app.core.result.Result2
import com.zalroria.coto.auth.main.domain.models.Login
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-up and sign-in by email, mobile number and Google, each ending with the tokens and user stored. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())
    private val repository = graph.authRepository
    private val codes = graph.backend.accounts.codes

    @After
    fun stop() = graph.stop()

    private fun <T> Result2<T>.value() = (this as Result2.Success<T>).value

    /** The tokens and the user id the app keeps after a sign-in are those the server handed out. */
    private suspend fun assertSignedIn(login: Result2<Login>) {
        val userId = login.value().id
        assertEquals(login.value().accessToken, graph.authTokens.getAccessToken().value())
        assertEquals(userId, graph.settings.getLanguage().value())
        assertTrue(graph.backend.users.containsKey(userId))
    }

    @Test
    fun emailSignUpWithCodeThenSignInWithPassword() = graph.run {
        val email = "eve@example.com"
        assertFalse(ValidateEmailWithAuthCoroutine(repository, email)().value().isUserExist)
        assertFalse(VerifyEmailOtpCoroutine(repository, email, "no-code")().value().isOtpValid)
        assertTrue(VerifyEmailOtpCoroutine(repository, email, codes.getValue(email))().value().isOtpValid)
        assertSignedIn(LoginWithEmailContinuation(repository, email, "secret1")())

        assertTrue(ValidateEmailWithoutAuthCoroutine(repository, email)().value().isUserExist)
        assertTrue(LoginWithEmailContinuation(repository, email, "wrong-1")() is Result2.Failure)
        assertSignedIn(LoginWithEmailContinuation(repository, email, "secret1")())
    }

    @Test
    fun setUpPasswordNeedsAMatchingConfirmation() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = SetUpPasswordViewModel(
            SavedStateHandle(mapOf("auth_type" to "SIGN_UP")), graph.dispatchers, AuthConfigProvider(repository),
            DelegatingUseCase(TermsAndConditionsUrlRepository(graph.config)), InputValidator(Resource(context)), graph.tracker,
        )
        viewModel.uiState.value = viewModel.uiState.value.copy(password = InputField("secret1"))
        viewModel.onConfirmPasswordChanged("secret2")
        assertEquals(context.getString(R.string.confirm_password_error), viewModel.uiState.value.confirmPassword.error)
        assertFalse(viewModel.uiState.value.areInputsValid)
        viewModel.onConfirmPasswordChanged("secret1")
        assertTrue(viewModel.uiState.value.areInputsValid)
    }

    @Test
    fun mobileNumberScreenSendsTheCodeThenSignInWithTheResentCode() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val countries = DefaultCountryDataSourceImpl(CountryListSourceImpl(context, Gson()), graph.stores, context)
        graph.run { countries.saveSessionId("+91") }
        val viewModel = LoginWithMobileViewModelImpl(
            graph.dispatchers, graph.navigator, AuthUserProvider(repository),
            DelegatingUseCase(TermsAndConditionsUrlRepository(graph.config)), SavedStateHandle(mapOf("auth_type" to "SIGN_UP")),
            countries, InputValidator(Resource(context)), graph.tracker,
        )
        viewModel.mobileNumberState.value = InputField("9876543210")
        viewModel.onContinueClicked()
        val destination = graph.navigatedTo()!!
        assertEquals(Screen.EnterOTP(), destination.screen)
        assertEquals(mapOf("mobile_number" to "9876543210"), destination.stringArgs)

        val first = codes.getValue("+91 9876543210")
        graph.run { SendOtpContinuation(repository, "9876543210", "+91")().value() }
        val resent = codes.getValue("+91 9876543210")
        graph.run {
            if (first != resent) assertTrue(LoginWithMobileContinuation(repository, "9876543210", first, "+91")() is Result2.Failure)
            assertSignedIn(LoginWithMobileContinuation(repository, "9876543210", resent, "+91")())
        }
    }

    @Test
    fun codeMustHaveFourDigitsAndAWrongOneIsRefused() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        graph.run { SendOtpContinuation(repository, "9876543210", "")().value() }
        val verification = VeldeVioDataHolder(VeldeVioRepositoryImpl(
            graph.dispatchers, VeldeVioDataSourceImpl(graph.retrofit.create(VeldeVioApi::class.java)), DataMapperDummy(),
            OtpMapper(), UserMapper(CategoryListMapper(SubCategoryMapper())), PassportMapper(),
        ))
        val viewModel = EnterOTPViewModelImpl(
            graph.dispatchers, graph.navigator, AuthTokenProvider(repository), AuthUserProvider(repository), verification,
            AuthDeviceProvider(repository), InputValidator(Resource(context)), graph.tracker,
            SavedStateHandle(mapOf("mobile_number" to "9876543210")),
            VerificationRetryUseCase(graph.authTokens, VerificationConfigImpl()), verification,
            DefaultCountryDataSourceImpl(CountryListSourceImpl(context, Gson()), graph.stores, context),
            AuthDispatcherProvider(repository), Resource(context),
        )
        viewModel.onOtpEntered("123", true)
        assertEquals(context.getString(R.string.security_code_incorrect), viewModel.uiState.value.otp.error)

        val wrong = if (codes.getValue(" 9876543210") == "0000") "1111" else "0000"
        viewModel.onOtpEntered(wrong, true)
        graph.idleUntil { viewModel.uiState.value.otp.error != null }
        assertEquals("Invalid OTP", viewModel.uiState.value.otp.error)
        assertNull(graph.navigator.destinations.value)

        // Resend asks the server for a new code for the same number
        codes.remove(" 9876543210")
        graph.run { viewModel.enterOtpResendContinuation() }
        assertTrue(codes.containsKey(" 9876543210"))
    }

    @Test
    fun googleSignIn() = graph.run {
        assertSignedIn(LoginWithGmailContinuation(repository, "google-id-token")())
    }
}
