package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.LoginWithEmailContinuation
import app.auth.LoginWithGmailContinuation
import app.auth.LoginWithMobileContinuation
import app.auth.SendOtpContinuation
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
    fun mobileSignInWithTheResentCode() = graph.run {
        SendOtpContinuation(repository, "9876543210", "+91")().value()
        val first = codes.getValue("+91 9876543210")
        SendOtpContinuation(repository, "9876543210", "+91")().value()
        val resent = codes.getValue("+91 9876543210")
        if (first != resent) assertTrue(LoginWithMobileContinuation(repository, "9876543210", first, "+91")() is Result2.Failure)
        assertSignedIn(LoginWithMobileContinuation(repository, "9876543210", resent, "+91")())
    }

    @Test
    fun googleSignIn() = graph.run {
        assertSignedIn(LoginWithGmailContinuation(repository, "google-id-token")())
    }
}
