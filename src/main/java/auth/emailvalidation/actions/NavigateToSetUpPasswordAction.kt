/*
 * Navigates to the SetUpPassword screen with no destination arguments, so no value from the login
 * state is passed along.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class NavigateToSetUpPasswordAction(
    private val viewModel: LoginWithEmailValidationViewModel
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.SetUpPassword().toDestination()
        )
    }
}
