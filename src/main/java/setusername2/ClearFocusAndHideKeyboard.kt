/*
 * Replaces only screenEvent in the view model's state with ValidationState.Valid, using update so
 * the copy is applied to the current value.
 */
package setusername2

import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import kotlinx.coroutines.flow.update
import username.validation.ValidationState

class ClearFocusAndHideKeyboard(private val viewModel: SetUserNameViewModelImpl) {
    operator fun invoke() =
        viewModel.state.update {
            it.copy(screenEvent = ValidationState.Valid())
        }
}
