package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import timber.log.Timber

class ConnectionButtonClickAction(
    private val action: ConnectionAction,
    private val viewModel: ConnectionsSearchViewModel,
    private val userId: String,
) {
    suspend fun run() {
        val result =
            when (action) {
                ConnectionAction.SHARING -> viewModel.analyticsTracker.fetch(userId)
                ConnectionAction.ORIGINS -> viewModel.searchPolicy.fetch(userId)
                ConnectionAction.SEARCH -> viewModel.sharePolicy.fetch(userId)
                ConnectionAction.ACCESS_ILF -> viewModel.linkState.fetch(userId)
                ConnectionAction.ACCESS_CLF -> viewModel.shareState.fetch(userId)
            }
        // The search reruns only when the call succeeds and reports success; a failure is only
        // logged.
        when (result) {
            is Result.Success -> {
                if (result.value.success) {
                    Timber.i("Operation ${action.name} successful")
                    viewModel.rerunSearchAfterDelay()
                } else {
                    Timber.w("There was a problem in performing ${action.name}")
                }
            }
            is Result.Failure -> Timber.w(result.error)
        }
        // Runs on every outcome, so the loading state is always reset after the action.
        viewModel.setLoading(false)
    }
}
