/*
 * Asks the view model's userRepository call whether the personalise screen should be shown and
 * stores the answer in state as shouldShowPersonaliseScreen.
 */
package setusername2

import app.core.result.Result
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

class GetPersonaliseLanding(private val viewModel: SetUserNameViewModelImpl) {
    suspend operator fun invoke() {
        when (val result = viewModel.userRepository()) {
            is Result.Success -> {
                // A success that carries null counts as false, so the flag always ends up as a
                // plain Boolean.
                val shouldShowPersonaliseScreen = result.value ?: false
                viewModel.state.update {
                    it.copy(shouldShowPersonaliseScreen = shouldShowPersonaliseScreen)
                }
            }
            is Result.Failure -> {
                // On failure the error is logged and the flag is forced to false, so an error
                // hides the screen.
                Timber.e(result.error)
                viewModel.state.update {
                    it.copy(shouldShowPersonaliseScreen = false)
                }
            }
        }
    }
}
