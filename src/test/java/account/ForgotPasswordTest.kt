package account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.auth2.SessionProvider2
import app.general.extensions.Resource
import app.login.InputValidator
import app.login.UiState2
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Forgot password: a pre-filled or typed email is checked, sent, and the success screen follows. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = AccountGraph(context)

    @After
    fun stop() = graph.stop()

    @Test
    fun unknownEmailShowsTheServerErrorAndAKnownOneOpensTheSuccessScreen() {
        graph.backend.accounts.emailAccounts["eve@example.com"] = "secret1" to "u1"
        val viewModel = ForgotPasswordViewModelImpl(
            graph.dispatchers, graph.navigator, SessionProvider2(graph.authRepository),
            InputValidator(Resource(context)), SavedStateHandle(mapOf("e_mail" to "nobody@example.com")),
        )
        assertTrue(viewModel.state.value.areInputsValid)
        viewModel.onContinueButtonClick()
        graph.idleUntil { viewModel.state.value.screenEvent is UiState2.Error }
        assertTrue(viewModel.state.value.screenEvent is UiState2.Error)
        assertNull(graph.navigator.destinations.value)

        viewModel.onEmailEntered("eve@")
        assertFalse(viewModel.state.value.areInputsValid)
        viewModel.onEmailEntered("eve@example.com")
        assertTrue(viewModel.state.value.areInputsValid)
        viewModel.onContinueButtonClick()
        assertEquals(Screen.ForgotPasswordSuccess(), graph.navigatedTo()!!.screen)
    }
}
