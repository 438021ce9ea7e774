/*
 * Follows the login state store and updates the tracker to match. A logged-in user gets an alias
 * from reVerificationConfig, an anonymous user triggers Empty2 on the community bus and stops the
 * tracker, and any other state gets an empty alias.
 */
package app.viewmodel.coroutines

import androidx.lifecycle.viewModelScope
import app.event.CommunityEvent
import app.user.injection.UserSessionFactory
import app.user.repository.UserRepositoryImpl
import com.zalroria.coto.domain.models.UserLoginState
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import com.fenriro.sdk.core.media.gallery.Empty

internal suspend fun observeLoginStateCoroutine(viewModel: MainActivityViewModel) {
    // The casts throw ClassCastException if either object is another implementation. stateIn
    // starts at null and keeps the upstream alive 5000 ms after the last subscriber leaves.
    val isLoggedInFlow =
        ((viewModel.reVerificationUseCase as UserSessionFactory).userRepository as UserRepositoryImpl)
            .loginStateStore.observeUserLoginState()
            .stateIn(
                scope = viewModel.viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null,
            )

    // The initial null falls to the else branch.
    isLoggedInFlow.collect {
        when (it) {
            is UserLoginState.LoggedInUser -> {
                // The config call runs on the IO dispatcher, and collect waits for it before
                // taking the next state.
                withContext(viewModel.dispatcherProvider.io) {
                    when (val result = viewModel.reVerificationConfig.invoke()) {
                        is app.core.result.Result2.Success -> {
                            viewModel.tracker.setAlias(result.value)
                        }

                        is app.core.result.Result2.Failure -> {
                            viewModel.tracker.setAlias("")
                        }
                    }
                }
            }

            is UserLoginState.AnonymousUser -> {
                viewModel.communityEvent.emit(CommunityEvent.Empty2)
                viewModel.tracker.stop()
            }

            else -> viewModel.tracker.setAlias("")
        }
    }
}
