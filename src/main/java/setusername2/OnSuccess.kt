/*
 * Sets setUserNameProgress to false in the view model's state and copies every other field from
 * the current value.
 */
package setusername2

import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import kotlinx.coroutines.flow.update

class OnSuccess(private val viewModel: SetUserNameViewModelImpl) {
    operator fun invoke() {
        viewModel.state.update {
            it.copy(setUserNameProgress = false)
        }
    }
}
