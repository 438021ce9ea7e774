/*
 * A no-argument callback that logs, then runs GoBackCommand in the view model's scope on its main
 * dispatcher.
 */
package app.search.post

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.feature.search.post.presentation.SearchPostViewModelImpl
import kotlinx.coroutines.launch
import timber.log.Timber
import searchpost.GoBackCommand

 class GoBackToPreviousAction(private val viewModel: SearchPostViewModelImpl): () -> Unit {
    override fun invoke() {
        Timber.i("goBackToPrevious")

        with(viewModel) {
            viewModelScope.launch(context = dispatcherProvider.main) {
                // this@with passes the view model, not the coroutine scope.
                GoBackCommand(this@with)()
            }
        }
    }
}
