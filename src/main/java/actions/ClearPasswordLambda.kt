/*
 * Navigation callback that ignores its event and only clears the loading flag;
 * SignUpOrSignInCoroutine hands it to navigateToLogin after a successful login.
 */
package actions

import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import kotlinx.coroutines.flow.update
import app.navigation.NavigationEvent

class ClearPasswordLambda(
    private val viewModel: LoginWithEmailViewModel
) : (NavigationEvent) -> Unit {
    override fun invoke(event: NavigationEvent) {
        viewModel.uiState.update { it.copy(isLoading = false)}
    }

}
