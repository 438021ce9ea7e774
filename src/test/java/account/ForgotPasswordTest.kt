package account

import app.login.UiState2
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgot password (route forgot_password?e_mail=): a pre-filled or typed email is checked, sent, and the success screen follows. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    private val app = AppStart()

    @After
    fun stop() = app.stop()

    @Test
    fun unknownEmailShowsTheServerErrorAndAKnownOneOpensTheSuccessScreen() {
        app.backend.accounts.emailAccounts["eve@example.com"] = "secret1" to "u1"
        val viewModel = app.start().open<ForgotPasswordViewModelImpl>(
            Screen.ForgotPassword().toDestination(mapOf("e_mail" to "nobody@example.com")),
        )
        assertTrue(viewModel.state.value.areInputsValid)
        app.markRoutes()
        viewModel.onContinueButtonClick()
        app.idleUntil { viewModel.state.value.screenEvent is UiState2.Error }
        assertTrue(viewModel.state.value.screenEvent is UiState2.Error)
        assertEquals(0, app.destinations.size - app.destinations.indexOfLast { it.screen == Screen.ForgotPassword() } - 1)

        viewModel.onEmailEntered("eve@")
        assertFalse(viewModel.state.value.areInputsValid)
        viewModel.onEmailEntered("eve@example.com")
        assertTrue(viewModel.state.value.areInputsValid)
        viewModel.onContinueButtonClick()
        assertEquals(Screen.ForgotPasswordSuccess(), app.navigatedTo().screen)
    }
}
