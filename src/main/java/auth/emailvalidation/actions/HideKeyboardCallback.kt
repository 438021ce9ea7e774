/*
 * Acts as a (NavigationEvent) -> Unit callback that ignores its event and only clears isLoading in
 * the view model's uiState.
 */
package auth.emailvalidation.actions

import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import kotlinx.coroutines.flow.update
import app.navigation.NavigationEvent

class HideKeyboardCallback(
    val viewModel: SetUpPasswordViewModel,
) : (NavigationEvent) -> Unit {
    override fun invoke(event: NavigationEvent) {
        viewModel.uiState.update {
            it.copy(
                isLoading = false,
            )
        }
    }
}
